/*
 * Maps a `Service` plus a few local flags to and from encrypted rows of the service content
 * provider, and to and from a `Parcel`. Rows are read with the `Cursor` constructor, written with
 * `toContentValues`, and saved by `save`, which updates first and inserts when no row changed.
 * Nearly every column is stored as an encrypted string: numbers and flags are turned into text
 * before `encrypt` and parsed after `decrypt`. The parcel pair `writeToParcel` and the `Parcel`
 * constructor must keep the same field order. `isAvailable` combines the mandatory, promo, state
 * and end-date values to decide whether a service counts as active.
 */
package tv.caldalin.android.base.db.domen;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

import tv.caldalin.android.base.app.BaseApp;
import tv.caldalin.android.base.db.provider.BaseDbProvider;
import tv.caldalin.android.base.db.provider.ServiceContract;
import tv.caldalin.android.base.utils.Encryptor;
import tv.caldalin.android.base.utils.Logger;
import tv.caldalin.android.base.utils.ParcelUtils;
import tv.caldalin.android.sdk.sdp.objects.Service;
import tv.caldalin.android.sdk.sdp.objects.ServiceType;

public class ServiceDomain implements Parcelable {

    /**
     * Wrapped data object; every mapping method reads or writes through it, so it must be non-null
     * before any of them is called.
     */
    public Service service;

    /**
     * Day price kept as text and written to the `dprice` column without encryption; starts as an
     * empty string, not null.
     */
    private String daySubscribePrice = "";
    /**
     * The four fields below are stored beside the service rather than in it, so they go through
     * the database and parcel as their own columns and slots.
     */
    private boolean fromAbonement;
    private boolean hasParent;
    private boolean isDepend;
    private long abonementId;

    public ServiceDomain(Service service, int duration, boolean fromAbonement, long abonementId) {
        this.service = service;
        this.fromAbonement = fromAbonement;
        // Derived once from the service graph; the `Cursor` and `Parcel` constructors instead
        // restore these flags from stored values.
        this.hasParent = service.getParent() != null;
        // True only when the depends collection exists and has at least one element, so an empty
        // list gives false.
        this.isDepend = service.getDepends() != null && service.getDepends().size() > 0;
        this.abonementId = abonementId;
    }

    public ServiceDomain(Cursor cursor) {
        service = new Service();
        // The id is read before the try block, so a later decrypt or parse failure still leaves an
        // object with a valid id.
        service.setId(cursor.getLong(cursor.getColumnIndexOrThrow("service__id")));
        try {
            // All columns except id and day price are stored encrypted
            Encryptor encryptor = BaseApp.getInstance().getEncryptor();

            // Service type is stored as its enum ordinal, so reordering or removing `ServiceType`
            // constants changes the meaning of rows already saved.
            String val = cursor.getString(cursor.getColumnIndexOrThrow("service_service_type"));
            ServiceType serviceType = ServiceType.values()[Integer.valueOf(encryptor.decrypt(val))];
            service.setServiceType(serviceType);

            val = cursor.getString(cursor.getColumnIndexOrThrow("service_name"));
            service.setName(encryptor.decrypt(val));

            val = cursor.getString(cursor.getColumnIndexOrThrow("service_promo"));
            // Promo and subscribable flags are written as "true"/"false" by
            // `String.valueOf(boolean)`, unlike most other flags, which use 1/0; `parseBoolean`
            // maps anything but "true" to false.
            service.setPromoService(Boolean.parseBoolean(encryptor.decrypt(val)));

            val = cursor.getString(cursor.getColumnIndexOrThrow("service_is_can_be_subscribed"));
            service.setCanBeSubscribedByUser(Boolean.parseBoolean(encryptor.decrypt(val)));

            val = cursor.getString(cursor.getColumnIndexOrThrow("service_portal_id"));
            service.setPortalId(encryptor.decrypt(val));

            // Read as plain text, matching `toContentValues`, which stores `dprice` without
            // encryption.
            setDaySubscribePrice(cursor.getString(cursor.getColumnIndexOrThrow("service_dprice")));

            val = cursor.getString(cursor.getColumnIndexOrThrow("service_logo"));
            // Logos are optional: `toContentValues` omits them when null, so a null or empty
            // column leaves the service logo unset instead of decrypting it.
            if (val != null && !val.isEmpty()) {
                service.setLogo(encryptor.decrypt(val));
            }

            val = cursor.getString(cursor.getColumnIndexOrThrow("service_logo2"));
            if (val != null && !val.isEmpty()) {
                service.setLogo2(encryptor.decrypt(val));
            }

            val = cursor.getString(cursor.getColumnIndexOrThrow("service_description"));
            service.setDescription(encryptor.decrypt(val));

            val = cursor.getString(cursor.getColumnIndexOrThrow("service_mandatory"));
            // Written as 1 or 0 by `toContentValues`, with a null mandatory flag saved as 0, so
            // only 1 restores true.
            service.setMandatory(Integer.valueOf(encryptor.decrypt(val)) == 1);

            val = cursor.getString(cursor.getColumnIndexOrThrow("service_external_id"));
            service.setExternalId(encryptor.decrypt(val));

            val = cursor.getString(cursor.getColumnIndexOrThrow("service_package_id"));
            service.setPackageId(Long.valueOf(encryptor.decrypt(val)));

            val = cursor.getString(cursor.getColumnIndexOrThrow("service_allowed_purchases"));
            service.setAllowedPurchases(Integer.valueOf(encryptor.decrypt(val)));

            val = cursor.getString(cursor.getColumnIndexOrThrow("service_unlimited"));
            service.setUnlimited(Integer.valueOf(encryptor.decrypt(val)).intValue() == 1);

            val = cursor.getString(cursor.getColumnIndexOrThrow("service_start_date"));
            // `toContentValues` never writes null here; a missing date is saved as "0", so reading
            // it back gives `new Date(0)` (the epoch) rather than null.
            if (val != null) {
                service.setStartDate(new Date(Long.valueOf(encryptor.decrypt(val))));
            }

            val = cursor.getString(cursor.getColumnIndexOrThrow("service_end_date"));
            if(val != null) {
                service.setEndDate(new Date(Long.valueOf(encryptor.decrypt(val))));
            }

            val = cursor.getString(cursor.getColumnIndexOrThrow("service_one_time"));
            service.setOneTime(Integer.valueOf(encryptor.decrypt(val)).intValue() == 1);

            val = cursor.getString(cursor.getColumnIndexOrThrow("service_price"));
            service.setPrice(Double.valueOf(encryptor.decrypt(val)));

            val = cursor.getString(cursor.getColumnIndexOrThrow("service_service_state"));
            service.setServiceState(Integer.valueOf(encryptor.decrypt(val)));

            val = cursor.getString(cursor.getColumnIndexOrThrow("service_android_id"));
            service.setAndroidId(encryptor.decrypt(val));

            val = cursor.getString(cursor.getColumnIndexOrThrow("service_is_invisible"));
            service.setInvisible(Integer.valueOf(encryptor.decrypt(val)).intValue() == 1);

            val = cursor.getString(cursor.getColumnIndexOrThrow("service_is_access_by_lock"));
            service.setAccessByLock(Integer.valueOf(encryptor.decrypt(val)).intValue() == 1);

            val = cursor.getString(cursor.getColumnIndexOrThrow("service_is_depends"));
            // The dependency and parent flags come from the stored columns, not from the service's
            // parent and depends data, which this row does not hold.
            isDepend = Integer.valueOf(encryptor.decrypt(val)) == 1;

            val = cursor.getString(cursor.getColumnIndexOrThrow("service_is_parent"));
            hasParent = Integer.valueOf(encryptor.decrypt(val)) == 1;

            val = cursor.getString(cursor.getColumnIndexOrThrow("service_show_if_invisible_and_depends"));
            service.setShowIfInvisibleAndDepends(Integer.valueOf(encryptor.decrypt(val)).intValue() == 1);

            val = cursor.getString(cursor.getColumnIndexOrThrow("service_subscribe_mode"));
            service.setSubscribeMode(Integer.valueOf(encryptor.decrypt(val)));

            val = cursor.getString(cursor.getColumnIndexOrThrow("service_from_abonement"));
            fromAbonement = Integer.valueOf(encryptor.decrypt(val)) == 1;

            val = cursor.getString(cursor.getColumnIndexOrThrow("service_abonement_id"));
            abonementId = Long.valueOf(encryptor.decrypt(val));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Returns null for ids of zero or below and when no row matches; otherwise builds the object
     * from the first row only.
     */
    public static ServiceDomain load(ContentResolver contentResolver, long id) {
        ServiceDomain serviceDomain = null;
        if(id > 0)
        {
            Cursor c = null;
            try
            {
                c = contentResolver.query(ServiceContract.buildUri(id), ServiceContract.PROJECTION, null, null, null);
                if(c != null && c.moveToFirst())
                {
                    serviceDomain = new ServiceDomain(c);
                }

            } finally {
                if(c!=null)
                {
                    c.close();
                }
            }
        }

        return serviceDomain;
    }

    /**
     * The caller owns the returned cursor and must close it; it may be null if the provider
     * returns none.
     */
    public static Cursor loadCursor(ContentResolver contentResolver) {
        return contentResolver.query(ServiceContract.CONTENT_URI, ServiceContract.PROJECTION, null, null, null);
    }

    public static List<ServiceDomain> load(ContentResolver contentResolver) {
        List<ServiceDomain> list = new ArrayList<>();
        Cursor c = null;
        try {
            c = loadCursor(contentResolver);
            if (c != null && c.getCount() > 0) {
                // Rewinds to before the first row so the loop visits every row whatever position
                // the cursor was left at.
                c.moveToPosition(-1);
                while (c.moveToNext()) {
                    list.add(new ServiceDomain(c));
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /**
     * Loads only rows whose encrypted type column equals the encrypted franchise-package ordinal.
     */
    private static List<ServiceDomain> loadFranchisePackageServies(ContentResolver contentResolver) {
        List<ServiceDomain> list = new ArrayList<>();
        Cursor c = null;
        try {
            String whereClause = "service_type = ? ";

            Encryptor encryptor = BaseApp.getInstance().getEncryptor();
            // The match succeeds only when encrypting the same ordinal text produces the same
            // string that was stored at save time, since the column holds ciphertext.
            String value = encryptor.encrypt(String.valueOf(ServiceType.FRANCHISEPACKAGE.ordinal()));
            String[] whereArgs = new String[] { value };

            c = contentResolver.query(ServiceContract.CONTENT_URI, ServiceContract.PROJECTION, whereClause, whereArgs, null);
            if(c!=null && c.getCount()>0)
            {
                // The count check above guarantees at least one row, so the do-while reads the
                // first row before advancing.
                c.moveToFirst();
                do {
                    list.add(new ServiceDomain(c));
                }while(c.moveToNext());
            }
        } finally {
            if(c!=null)
            {
                c.close();
            }
        }

        return list;
    }

    /**
     * Returns true at the first franchise-package service that is available and whose name equals
     * the fixed string below, ignoring case; false when none match or the list is empty.
     */
    public static boolean existsSettingsAccountServices(ContentResolver contentResolver) {
        List<ServiceDomain> serviceDomainList = loadFranchisePackageServies(contentResolver);

        for(ServiceDomain domain : serviceDomainList) {
            if(domain.service != null && domain.isAvailable() && "Личный кабинет".equalsIgnoreCase(domain.service.getName())) {
                return true;
            }
        }

        return false;
    }

    public String getDaySubscribePrice() {
        return daySubscribePrice;
    }

    public void setDaySubscribePrice(String daySubscribePrice) {
        this.daySubscribePrice = daySubscribePrice;
    }

    public Uri buildUri(){
        return ServiceContract.buildUri(service.getId());
    }

    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        // An id of 0 is stored as null rather than 0, so a new service does not write a zero id.
        cv.put(BaseColumns._ID, (service.getId() == 0) ? null : service.getId());
        Encryptor encryptor =  BaseApp.getInstance().getEncryptor();
        // Every value is converted to text before encryption; the reading constructor parses it
        // back with the matching type, so both sides must change together.
        cv.put("service_type", encryptor.encrypt(String.valueOf(service.getServiceType().ordinal())));
        cv.put("name", encryptor.encrypt(service.getName()));
        cv.put("dprice", daySubscribePrice);

        if(service.getLogo() != null) {
            cv.put("logo", encryptor.encrypt(service.getLogo()));
        }
        if(service.getLogo2() != null) {
            cv.put("logo2", encryptor.encrypt(service.getLogo2()));
        }

        cv.put("promo", encryptor.encrypt(String.valueOf(service.isPromoService())));
        cv.put("is_can_be_subscribed", encryptor.encrypt(String.valueOf(service.isCanBeSubscribedByUser())));
        cv.put("description", encryptor.encrypt(service.getDescription()));
        // A null mandatory flag is saved as 0, making it read back as false.
        cv.put("mandatory", service.isMandatory() != null ? encryptor.encrypt(String.valueOf(service.isMandatory() ? 1 : 0)) : encryptor.encrypt(String.valueOf(0)) );
        cv.put("external_id", encryptor.encrypt(service.getExternalId()));
        cv.put("package_id", encryptor.encrypt(String.valueOf(service.getPackageId())));
        cv.put("allowed_purchases", encryptor.encrypt(String.valueOf(service.getAllowedPurchases())));
        cv.put("unlimited", encryptor.encrypt(String.valueOf(service.isUnlimited() ? 1 : 0)));
        // Null dates become "0"; for example a service with no end date is saved as encrypted "0"
        // and later reloads with an end date at the epoch.
        cv.put("start_date", encryptor.encrypt(service.getStartDate() == null ? String.valueOf(0) : String.valueOf(service.getStartDate().getTime())));
        cv.put("end_date", encryptor.encrypt(service.getEndDate() == null ? String.valueOf(0) : String.valueOf(service.getEndDate().getTime())));
        cv.put("one_time", encryptor.encrypt(String.valueOf(service.isOneTime() ? 1 : 0)));
        cv.put("price", encryptor.encrypt(String.valueOf(service.getPrice())));
        cv.put("service_state", encryptor.encrypt(String.valueOf(service.getServiceState())));
        cv.put("portal_id", encryptor.encrypt(service.getPortalId()));
        // A null Android id is saved as encrypted "0", while the presence flag below is 0 for both
        // null and empty ids, so the flag rather than the id column tells whether one exists.
        cv.put("android_id", service.getAndroidId() == null ? encryptor.encrypt(String.valueOf(0)) : encryptor.encrypt(service.getAndroidId()));
        cv.put("android_id_present", encryptor.encrypt(String.valueOf(TextUtils.isEmpty(service.getAndroidId()) ? 0 : 1)));
        cv.put("from_abonement", encryptor.encrypt(String.valueOf(fromAbonement ? 1 : 0)));

        if(service.isInvisible() == null) {
            cv.put("is_invisible", encryptor.encrypt(String.valueOf(0)));
        } else {
            cv.put("is_invisible", encryptor.encrypt(String.valueOf(service.isInvisible() ? 1 : 0)));
        }

        cv.put("is_depends", encryptor.encrypt(String.valueOf(isDepend ? 1 : 0)));
        cv.put("is_parent", encryptor.encrypt(String.valueOf(hasParent ? 1 : 0)));

        if(service.isShowIfInvisibleAndDepends() == null) {
            cv.put("show_if_invisible_and_depends", encryptor.encrypt(String.valueOf(0)));
        } else {
            cv.put("show_if_invisible_and_depends", encryptor.encrypt(String.valueOf(service.isShowIfInvisibleAndDepends() ? 1 : 0)));
        }

        // Besides producing the values, this writes 0 back into the service when the subscribe
        // mode is null, so calling the method changes the wrapped object.
        if(service.getSubscribeMode() == null) service.setSubscribeMode(0);
        cv.put("subscribe_mode", encryptor.encrypt(String.valueOf(service.getSubscribeMode())));
        cv.put("abonement_id", encryptor.encrypt(String.valueOf(abonementId)));

        if(service.isAccessByLock() == null) {
            cv.put("is_access_by_lock", encryptor.encrypt(String.valueOf(0)));
        } else {
            cv.put("is_access_by_lock", encryptor.encrypt(String.valueOf(service.isAccessByLock() ? 1 : 0)));
        }
        return cv;
    }

    /**
     * Tries an update for each item and collects those that matched no row, then inserts all of
     * them in one bulk call after the loop.
     */
    public static void save(List<ServiceDomain> serviceDomains, ContentResolver contentResolver){
        long t1 = System.currentTimeMillis();
        List<ContentValues> cvlistInsert = new ArrayList<>();
        for (ServiceDomain sdomain : serviceDomains) {
            ContentValues cv = sdomain.toContentValues();
            int updated = 0;
            try {
                // If the update throws, the item is only logged and is neither updated nor queued
                // for insert.
                updated = contentResolver.update(ServiceContract.buildUri(sdomain.service.getId()), cv, null, null);
                if (updated == 0) {
                    cvlistInsert.add(cv);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        BaseDbProvider.bulkInsert("service", cvlistInsert);
        // Logs elapsed milliseconds for the whole batch, updates and bulk insert included.
        Logger.e("TIMING service", "save to db(ms): " + String.valueOf(System.currentTimeMillis()-t1));
    }

    /**
     * Update-then-insert for one item; `toContentValues` runs again for the insert, so both calls
     * build their own values.
     */
    public void save(ContentResolver contentResolver) {
        int updated = contentResolver.update(buildUri(), toContentValues(), null, null);
        if(updated==0) {
            contentResolver.insert(ServiceContract.CONTENT_URI, toContentValues());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the `Parcel` constructor exactly; adding, removing or moving
        // one write shifts every later read.
        dest.writeLong(service.getId());
        dest.writeInt(service.getServiceType().ordinal());
        ParcelUtils.writeString(dest, service.getName());
        ParcelUtils.writeString(dest, service.getDescription());
        // Nullable Boolean fields are written as 1 only when true, so null and false both come
        // back as false.
        dest.writeInt(Boolean.TRUE.equals(service.isMandatory()) ? 1 : 0);
        ParcelUtils.writeString(dest, service.getExternalId());
        dest.writeLong(service.getPackageId());
        dest.writeInt(service.getAllowedPurchases());
        dest.writeInt(service.isUnlimited() ? 1 : 0);
        // A null date is written as 0 and the reading side always makes a `Date`, so it returns as
        // the epoch, not null.
        dest.writeLong(service.getStartDate() == null ? 0 : service.getStartDate().getTime());
        dest.writeLong(service.getEndDate() == null ? 0 : service.getEndDate().getTime());
        dest.writeInt(service.isOneTime() ? 1 : 0);
        dest.writeDouble(service.getPrice());
        dest.writeInt(service.getServiceState());
        ParcelUtils.writeString(dest, service.getAndroidId());
        dest.writeInt(fromAbonement ? 1 : 0);
        dest.writeInt(Boolean.TRUE.equals(service.isInvisible()) ? 1 : 0);
        dest.writeInt(isDepend ? 1 : 0);
        dest.writeInt(hasParent ? 1 : 0);
        dest.writeInt(Boolean.TRUE.equals(service.isShowIfInvisibleAndDepends()) ? 1 : 0);
        // A null subscribe mode is written as 0 because the parcel slot is a primitive int.
        dest.writeInt(service.getSubscribeMode() == null ? 0 : service.getSubscribeMode());
        dest.writeLong(abonementId);
        dest.writeInt(Boolean.TRUE.equals(service.isAccessByLock()) ? 1 : 0);
        ParcelUtils.writeString(dest, service.getPortalId());
        dest.writeInt(Boolean.TRUE.equals(service.isPromoService()) ? 1 : 0);
        dest.writeInt(Boolean.TRUE.equals(service.isCanBeSubscribedByUser()) ? 1 : 0);
        ParcelUtils.writeString(dest, service.getLogo());
        ParcelUtils.writeString(dest, service.getLogo2());
        ParcelUtils.writeString(dest, daySubscribePrice);
    }

    /**
     * Reads fields in the same order `writeToParcel` writes them; the type ordinal indexes
     * `ServiceType.values()`, so the enum order must match on both sides.
     */
    public ServiceDomain(Parcel in) {
        service = new Service();
        service.setId(in.readLong());
        service.setServiceType(ServiceType.values()[in.readInt()]);
        service.setName(ParcelUtils.readString(in));
        service.setDescription(ParcelUtils.readString(in));
        service.setMandatory(in.readInt() == 1);
        service.setExternalId(ParcelUtils.readString(in));
        service.setPackageId(in.readLong());
        service.setAllowedPurchases(in.readInt());
        service.setUnlimited(in.readInt() == 1);
        service.setStartDate(new Date(in.readLong()));
        service.setEndDate(new Date(in.readLong()));
        service.setOneTime(in.readInt() == 1);
        service.setPrice(in.readDouble());
        service.setServiceState(in.readInt());
        service.setAndroidId(ParcelUtils.readString(in));
        fromAbonement = in.readInt() == 1;
        service.setInvisible(in.readInt() == 1);
        isDepend = in.readInt() == 1;
        hasParent = in.readInt() == 1;
        service.setShowIfInvisibleAndDepends(in.readInt() == 1);
        service.setSubscribeMode(in.readInt());
        abonementId = in.readLong();
        service.setAccessByLock(in.readInt() == 1);
        service.setPortalId(ParcelUtils.readString(in));
        service.setPromoService(in.readInt() == 1);
        service.setCanBeSubscribedByUser(in.readInt() == 1);
        service.setLogo(ParcelUtils.readString(in));
        service.setLogo2(ParcelUtils.readString(in));
        setDaySubscribePrice(ParcelUtils.readString(in));
    }

    /**
     * Required by `Parcelable`; rebuilds instances through the `Parcel` constructor.
     */
    public static final Parcelable.Creator<ServiceDomain> CREATOR = new Parcelable.Creator<ServiceDomain>() {
        @Override
        public ServiceDomain createFromParcel(Parcel in) {
            return new ServiceDomain(in);
        }

        @Override
        public ServiceDomain[] newArray(int size) {
            return new ServiceDomain[size];
        }
    };

    @Override
    public String toString() {
        // Prints only a subset of the fields and shows the service type as its ordinal number.
        return "ChannelSubject [id=" + service.getId() + ","
             + ", serviceType=" + service.getServiceType().ordinal()
             + " name=" + service.getName()
             + " description=" + service.getDescription()
             + " mandatory=" + service.isMandatory()
             + " externalId=" + service.getExternalId()
             + " packageId=" + service.getPackageId()
             + " allowedPurchases=" + service.getAllowedPurchases()
             + " startDate=" + service.getStartDate()
             + " endDate=" + service.getEndDate()
             + " oneTime=" + service.isOneTime()
             + " price=" + service.getPrice()
             + " serviceState=" + service.getServiceState()
             + " portalId=" + service.getPortalId()
             + "]";
    }

    /**
     * Reads every row from the start, then closes the cursor it was given, so the caller must not
     * use it afterwards; a null cursor gives an empty list.
     */
    public static List<ServiceDomain> getList(Cursor cursor) {
        List<ServiceDomain> list = new ArrayList<>();
        if (cursor != null) {
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                list.add(new ServiceDomain(cursor));
            }
            cursor.close();
        }

        return list;
    }

    /**
     * Mandatory services are always available; otherwise the service must be promo or have state
     * 1, and its end date must be in the future.
     */
    public boolean isAvailable() {
        // For example, a non-mandatory promo service whose end date is yesterday gives false,
        // while the same service ending tomorrow gives true.
        DateTime endDate = new DateTime(service.getEndDate().getTime());
        return (service.isMandatory() || ((service.isPromoService() || service.getServiceState() == 1) && endDate.isAfterNow()));
    }

    public boolean isFromAbonement() {
        return fromAbonement;
    }

    public void setFromAbonement(boolean fromAbonement) {
        this.fromAbonement = fromAbonement;
    }

    public boolean isHasParent() {
        return hasParent;
    }

    public void setHasParent(boolean hasParent) {
        this.hasParent = hasParent;
    }

    public boolean isDepend() {
        return isDepend;
    }

    public void setDepend(boolean isDepend) {
        this.isDepend = isDepend;
    }

    public long getAbonementId() {
        return abonementId;
    }

    public void setAbonementId(long abonementId) {
        this.abonementId = abonementId;
    }
}
