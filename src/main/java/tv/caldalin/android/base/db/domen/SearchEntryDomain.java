/*
 * Holds one search-index entry and turns media metadata into rows for the search table. save
 * inserts one movie or series entry through the content resolver, while saveList builds the values
 * for many and hands them to BaseDbProvider in a single bulk insert. Both go through the static
 * toContentValues, which lowercases the searchable text and places the id in the column that
 * matches the type. Entries are read back from cursors whose columns carry a search_ prefix, and
 * are passed between components as Parcels.
 */
package tv.caldalin.android.base.db.domen;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.db.domen.exstension.metaContent.MetaContentDomain;
import tv.caldalin.android.base.db.provider.BaseDbProvider;
import tv.caldalin.android.base.db.provider.SearchEntryContract;
import tv.caldalin.android.sdk.sdp.objects.MetaContent;
import tv.caldalin.android.sdk.sdp.objects.MetaContentType;

public class SearchEntryDomain implements Parcelable {

  private long id;
  private long epgId;
  private long movieId;
  private String body;
  private int type;



  /**
   * Column names read here carry a search_ prefix, unlike the keys toContentValues writes. The
   * cursor must already sit on a row.
   */
  public SearchEntryDomain(Cursor cur){
    final int bodyIndex = cur.getColumnIndexOrThrow("search_body");
    id = cur.getLong(cur.getColumnIndexOrThrow("search__id"));
    body = cur.isNull(bodyIndex) ? null : cur.getString(bodyIndex);
    epgId = cur.getLong(cur.getColumnIndexOrThrow("search_epg_id"));
    movieId = cur.getLong(cur.getColumnIndexOrThrow("search_movie_id"));
    type =  cur.getInt(cur.getColumnIndexOrThrow("search_type"));
  }

  /**
   * Order must match writeToParcel: three longs, then the type, then a presence flag that says
   * whether a body string follows.
   */
  public SearchEntryDomain(Parcel in) {
    id = in.readLong();
    epgId = in.readLong();
    movieId = in.readLong();
    type=in.readInt();
    if( in.readInt()==1) {
      body = in.readString();
    }else {
      body = null;
    }
  }

  /**
   * Writes no channel_id column, unlike the static overload. An id of 0 becomes null so the
   * provider assigns one.
   */
  public ContentValues toContentValues() {
    ContentValues values = new ContentValues();
    values.put("_id", id==0? null: id);
    values.put("epg_id", epgId);
    values.put("movie_id", movieId);
    values.put("body", body);
    values.put("type", type);

    return values;
  }

  // type: 1 movie, 2 series, 3 channel, 4 epg entry; the id goes to the matching column
  public static ContentValues toContentValues(int type, Long id, String bodyRaw) {
    // id is a Long compared with 0 by unboxing, so a null id throws, and the same id also lands in
    // _id. Example: type 3, id 42 and body "Sport TV" give _id 42, channel_id 42, epg_id 0,
    // movie_id 0 and body "sport tv".
    ContentValues values = new ContentValues();
    values.put("_id", id==0? null: id);
    values.put("epg_id", type==4?id:0);
    values.put("movie_id", (type==1 || type==2)?id:0);
    values.put("channel_id", type==3?id:0);
    // toLowerCase with no argument uses the default locale; a null bodyRaw throws.
    values.put("body", bodyRaw.toLowerCase());
    values.put("type", type);
    return values;
  }


  /**
   * Writes a 1/0 flag before the body, so a null body survives the round trip without a string
   * being written.
   */
  @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(epgId);
        dest.writeLong(movieId);
        dest.writeInt(type);
      if( body==null){
        dest.writeInt(0);
      }else{
        dest.writeInt(1);
        dest.writeString(body);
      }

    }

  public static final Creator<SearchEntryDomain> CREATOR = new Creator<SearchEntryDomain>() {
    @Override
    public SearchEntryDomain createFromParcel(Parcel source) {
      return new SearchEntryDomain(source);
    }

    @Override
    public SearchEntryDomain[] newArray(int size) {
      return new SearchEntryDomain[size];
    }
  };

  /**
   * Any type other than series is stored as 1. The body joins name, actors and director with " ; "
   * before lowercasing, so "Heat", "A" and "B" become "heat ; a ; b". A null actors or director
   * turns into the text null.
   */
  public static void save(ContentResolver cr, MetaContent metaContent, String actors, String director) {
    int type = metaContent.getType().equals(MetaContentType.series) ? 2 : 1;
    ContentValues values = toContentValues(type, metaContent.getId(), metaContent.getName() + " ; " + actors + " ; " + director);
    cr.insert(SearchEntryContract.CONTENT_URI, values);
  }

  /**
   * Collects all rows first and writes them in one bulkInsert call on the search table instead of
   * one insert each. An empty list passes an empty batch.
   */
  public static void saveList(ContentResolver cr, List<MetaContentDomain> list){
    int size = list.size();
    List<ContentValues> contentValuesesList = new ArrayList<>();
    for (int i = 0; i < size; i++) {
      MetaContentDomain domain = list.get(i);
      MetaContent metaContent = domain.metaContent;
      int type = metaContent.getType().equals(MetaContentType.series) ? 2 : 1;
      ContentValues values = toContentValues(type, metaContent.getId(), metaContent.getName() + " ; " + domain.getActors() + " ; " + domain.getDirector());
      contentValuesesList.add(values);
    }
    BaseDbProvider.bulkInsert("search", contentValuesesList);
  }


  @Override
  public String toString() {
    return "SearchEntry [id=" + id +
            ", body=" + body +
            ", epgId=" + epgId +
            ", movieId=" + movieId +
            "]";
  }

  /**
   * Rewinds so every row is read regardless of position, then closes the cursor, so the caller
   * must not use it afterwards.
   */
  public static List<SearchEntryDomain> getList(Cursor cur){
    List<SearchEntryDomain> localList = new ArrayList<SearchEntryDomain>();
    cur.moveToPosition(-1);
    while(cur.moveToNext()){
      localList.add(new SearchEntryDomain(cur));
    }
    cur.close();
    return localList;
  }
  public long getId() {
    return id;
  }
  public void setId(long id) {
    this.id = id;
  }
  public long getEpgId() {
    return epgId;
  }
  public void setEpgId(long epgId) {
    this.epgId = epgId;
  }
  public long getMovieId() {
    return movieId;
  }
  public void setMovieId(long movieId) {
    this.movieId = movieId;
  }
  public String getBody() {
    return body;
  }
  public void setBody(String body) {
    this.body = body;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
