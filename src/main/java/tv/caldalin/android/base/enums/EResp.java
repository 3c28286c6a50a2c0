/*
 * Carries a response code with an optional message, and implements Parcelable so it can be written
 * to and rebuilt from a Parcel.
 */
package tv.caldalin.android.base.enums;

import android.os.Parcel;
import android.os.Parcelable;

public class EResp implements Parcelable{

    private String mes = null;
    /**
     * Starts as ERROR (-1), but both public constructors overwrite it; mes stays null when the
     * one-argument constructor is used.
     */
    private int resp = ERROR;

    public static final int ERROR = -1;

    public EResp(int resp){
        this.resp = resp;
    }

    public EResp(int resp, String mes){
        this.resp = resp;
        this.mes = mes;
    }

    public int getResp() {
        return resp;
    }

    public String getMes() {
        return mes;
    }

    /**
     * Reads mes then resp, the same order writeToParcel writes them; changing one order without
     * the other would mix up the fields.
     */
    protected EResp(Parcel in) {
        mes = in.readString();
        resp = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mes);
        dest.writeInt(resp);
    }

    public static final Creator<EResp> CREATOR = new Creator<EResp>() {
        @Override
        public EResp createFromParcel(Parcel in) {
            return new EResp(in);
        }

        @Override
        public EResp[] newArray(int size) {
            return new EResp[size];
        }
    };
}
