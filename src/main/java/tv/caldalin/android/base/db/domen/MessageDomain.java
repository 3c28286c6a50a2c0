/*
 * Holds one message row and moves it between a content provider, Parcel form and the SDK Message
 * type. Rows are read through the Cursor constructor, which decrypts most columns with the app's
 * Encryptor. They are written through asContentValues, which encrypts the same columns, so the two
 * must agree on column names and value formats. save chooses insert or update by whether id is
 * still 0, and load, loadAllMessages and removeAll all query MessageContract.CONTENT_URI. The
 * Parcel constructor and writeToParcel share one fixed field order.
 */
package tv.caldalin.android.base.db.domen;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import tv.caldalin.android.base.app.BaseApp;
import tv.caldalin.android.base.db.provider.MessageContract;
import tv.caldalin.android.base.utils.Encryptor;
import tv.caldalin.android.sdk.sdp.objects.Message;

public class MessageDomain implements Parcelable {

    /**
     * Kept in status, which is stored as the encrypted decimal string of one of these numbers.
     */
    public static final int MESSAGE_STATUS_POSTED = 1;
    public static final int MESSAGE_STATUS_RECEIVED = 2;
    public static final int MESSAGE_STATUS_READ = 3;

    /**
     * Joda formatters are immutable, so one static instance serves every getDateStr call.
     */
    private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormat.forPattern("dd.MM.yyyy");
    
    /**
     * Row key: 0 means the object has not been stored, which makes save insert and asContentValues
     * leave _id null for the provider to assign.
     */
    private long id;

    private String messageId;

    private String formattedText;

    /**
     * Printed by getDateStr as a millisecond instant. Unlike most columns it is stored
     * unencrypted, which is what lets loadAllMessages sort on it with date DESC.
     */
    private long date;

    private boolean isEmergency;

    private long endDate;

    private String name;

    private String text;

    private String logo;

    private int status;

    public MessageDomain(String messageId, String name, String text, String formattedText, long date, long endDate,
                         boolean isEmergency, int status, String logo) {
        this.messageId = messageId;
        this.name = name;
        this.text = text;
        this.formattedText = formattedText;
        this.date = date;
        this.endDate = endDate;
        this.isEmergency = isEmergency;
        this.status = status;
        this.logo = logo;
    }

    /**
     * Reads the row at the cursor's current position, which the caller must have set. Every column
     * except _id and date is decrypted. is_emetgency, end_date and status are then parsed, so
     * decrypted text that is not a number throws NumberFormatException. A missing column throws
     * IllegalArgumentException from getColumnIndexOrThrow.
     */
    public MessageDomain(Cursor c) {
        id = c.getLong(c.getColumnIndexOrThrow("_id"));
        Encryptor encryptor = BaseApp.getInstance().getEncryptor();
        messageId = encryptor.decrypt(c.getString(c.getColumnIndexOrThrow("message_id")));
        formattedText = encryptor.decrypt(c.getString(c.getColumnIndexOrThrow("ftext")));
        date = c.getLong(c.getColumnIndexOrThrow("date"));
        // The flag is stored as the encrypted string "1" or "0"; any other number parses to false.
        isEmergency = Integer.valueOf(encryptor.decrypt(c.getString(c.getColumnIndexOrThrow(
                "is_emetgency")))) == 1;
        endDate = Long.valueOf(encryptor.decrypt(c.getString(c.getColumnIndexOrThrow(
                "end_date"))));
        name = encryptor.decrypt(c.getString(c.getColumnIndexOrThrow("name")));
        // text comes from short_text, although asContentValues writes it under both text and
        // short_text.
        text = encryptor.decrypt(c.getString(c.getColumnIndexOrThrow("short_text")));
        logo = encryptor.decrypt(c.getString(c.getColumnIndexOrThrow("logo")));
        status = Integer.valueOf(encryptor.decrypt(c.getString(c.getColumnIndexOrThrow("status"))));
    }

    public MessageDomain() {}

    /**
     * Reads fields in exactly the order writeToParcel writes them; status comes before logo in
     * both.
     */
    protected MessageDomain(Parcel in) {
        id = in.readLong();
        messageId = in.readString();
        formattedText = in.readString();
        date = in.readLong();
        isEmergency = in.readInt() == 1;
        endDate = in.readLong();
        name = in.readString();
        text = in.readString();
        status = in.readInt();
        logo = in.readString();
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Returns null without querying for an id of 0 or below, and null when no row matches. The
     * selection is built by appending the numeric id. The cursor is closed in finally even if the
     * constructor throws.
     */
    public static MessageDomain load(ContentResolver contentResolver, long id) {
        MessageDomain result = null;
        if (id > 0) {
            Cursor cursor = null;
            try {
                cursor = contentResolver.query(
                        MessageContract.CONTENT_URI,
                        MessageContract.PROJECTION,
                        "_id=" + id, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    result = new MessageDomain(cursor);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * Deletes the row addressed by MessageContract.buildUri(id); the fields of this object,
     * including id, are left unchanged.
     */
    public void remove(ContentResolver contentResolver) {
        contentResolver.delete(
                MessageContract.buildUri(id),
                null, null);
    }

    /**
     * Loads and decrypts every row first, then issues one delete per row. Rows added between the
     * query and the deletes are kept.
     */
    public static void removeAll(ContentResolver contentResolver) {
        List<MessageDomain> tvScheduleDomains = loadAllMessages(contentResolver);
        for (MessageDomain messageDomain : tvScheduleDomains) {
            messageDomain.remove(contentResolver);
        }
    }

    /**
     * The Uri returned by insert is not read back, so id stays 0 and a second save on the same
     * object inserts another row. notifyChange on CONTENT_URI follows either branch.
     */
    public void save(ContentResolver contentResolver) {
        Uri content = MessageContract.CONTENT_URI;
        if (id == 0) {
            contentResolver.insert(content, asContentValues());
        } else {
            contentResolver.update(asContentUri(), asContentValues(), null, null);
        }
        contentResolver.notifyChange(content, null);
    }

    public Uri asContentUri() {
        return ContentUris.withAppendedId(MessageContract.CONTENT_URI, id);
    }

    /**
     * Every column except _id and date passes through the Encryptor. Numbers and the flag are
     * turned into strings first so the Cursor constructor can parse them back.
     */
    public ContentValues asContentValues() {
        ContentValues values = new ContentValues();
        values.put("_id", (id == 0) ? null : id);
        Encryptor encryptor = BaseApp.getInstance().getEncryptor();

        values.put("message_id", encryptor.encrypt(messageId));

        // The same text is also written to short_text below, which is the column the Cursor
        // constructor reads.
        values.put("text", encryptor.encrypt(text));
        values.put("logo", encryptor.encrypt(logo));
        // Side effect: a null formattedText on this object becomes "" and is stored as an
        // encrypted empty string.
        if (formattedText == null) {
            formattedText = "";
        }
        values.put("ftext", encryptor.encrypt(formattedText));
        values.put("date", date);
        values.put("is_emetgency", encryptor.encrypt(String.valueOf(isEmergency ? 1 : 0)));
        values.put("end_date", encryptor.encrypt(String.valueOf(endDate)));
        values.put("name", encryptor.encrypt(name));
        values.put("short_text", encryptor.encrypt(text));
        values.put("status", encryptor.encrypt(String.valueOf(status)));

        return values;
    }

    /**
     * Returns rows whose is_emetgency column holds the encrypted "1" or "0" as given, in provider order. The
     * list is empty when nothing matches or the query returns null.
     */
    public static List<MessageDomain> loadAllMessages(ContentResolver contentResolver, boolean isEmergency) {

        List<MessageDomain> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            String isEmergencyString = isEmergency ? "1" : "0";
            // The column holds ciphertext, so the argument is encrypted too. A match needs encrypt
            // to give the same output for the same input each time.
            String[] selectionArg = new String[]{BaseApp.getInstance().getEncryptor().encrypt(isEmergencyString)};
            String selection = "is_emetgency = ? ";
            cursor = contentResolver.query(
                    MessageContract.CONTENT_URI,
                    MessageContract.PROJECTION,
                    selection,
                    selectionArg,
                    null);

            if (cursor != null) {
                int progressCount = cursor.getCount();
                if (progressCount > 0) {
                    // Placing the cursor before the first row makes moveToNext visit every row
                    // from the start.
                    cursor.moveToPosition(-1);
                    while (cursor.moveToNext()) {
                        MessageDomain domain = new MessageDomain(cursor);
                        result.add(domain);
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Walks rows the same way as the filtered overload, but with no selection and the newest date
     * first. removeAll deletes from this list.
     */
    public static List<MessageDomain> loadAllMessages(ContentResolver contentResolver) {

        List<MessageDomain> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(
                    MessageContract.CONTENT_URI,
                    MessageContract.PROJECTION,
                    null, null,
                    "date DESC");

            if (cursor != null) {
                int progressCount = cursor.getCount();
                if (progressCount > 0) {
                    cursor.moveToPosition(-1);
                    while (cursor.moveToNext()) {
                        MessageDomain domain = new MessageDomain(cursor);
                        result.add(domain);
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Each Message becomes a new object with id 0, so every entry is inserted, never updated, and
     * each save sends its own notifyChange. isEmergency is always stored as false here. A null
     * from getStartDate or getEndDate throws NullPointerException before that message is saved.
     */
    public static void saveList(ContentResolver contentResolver, List<Message> messageList) {
        for (Message message : messageList) {
            MessageDomain messageDomain =
                    new MessageDomain(
                            String.valueOf(message.getId()),
                            message.getName(),
                            message.getText(),
                            message.getFormattedText(),
                            message.getStartDate().getTime(),
                            message.getEndDate().getTime(),
                            false,
                            message.getStatus(),
                            message.getLogo());

            messageDomain.save(contentResolver);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the format read by the Parcel constructor; a new field must go at the same
     * position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(messageId);
        dest.writeString(formattedText);
        dest.writeLong(date);
        dest.writeInt(isEmergency ? 1 : 0);
        dest.writeLong(endDate);
        dest.writeString(name);
        dest.writeString(text);
        dest.writeInt(status);
        dest.writeString(logo);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFormattedText() {
        return formattedText;
    }

    public void setFormattedText(String formattedText) {
        this.formattedText = formattedText;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public boolean isEmergency() {
        return isEmergency;
    }

    public void setEmergency(boolean isEmergency) {
        this.isEmergency = isEmergency;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns null when date is 0. Otherwise it prints date as dd.MM.yyyy in the default zone.
     */
    public String getDateStr() {
        String dateStr = null;

        if (date != 0) {
            dateStr = DATE_FORMATTER.print(date);
        }

        return dateStr;
    }

    /**
     * Parcelable needs this: the framework calls createFromParcel to rebuild objects written by
     * writeToParcel.
     */
    public static final Parcelable.Creator<MessageDomain> CREATOR = new Parcelable.Creator<MessageDomain>() {
        public MessageDomain createFromParcel(Parcel in) {
            return new MessageDomain(in);
        }

        public MessageDomain[] newArray(int size) {
            return new MessageDomain[size];
        }
    };
}
