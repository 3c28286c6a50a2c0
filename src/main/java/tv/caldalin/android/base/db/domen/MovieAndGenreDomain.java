/*
 * Represents one link row between a movie and a genre dictionary entry, keyed by the pair movieId
 * and genreDictionaryId. save updates the row addressed by that pair and inserts only when nothing
 * was updated. A row read from a cursor also builds the linked MovieDomain and
 * GenreDictionaryDomain from that same row, while the Parcel form carries only the two ids.
 */
package tv.caldalin.android.base.db.domen;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.db.provider.MovieAndGenreDictionaryContract;

public class MovieAndGenreDomain implements Parcelable
{
	
	private long movieId;
	private long genreDictionaryId;

	/**
	 * Set only by the Cursor constructor and the four-argument constructor. It is null after
	 * unparcelling or after the two-id constructor.
	 */
	public MovieDomain movie;
	
	public GenreDictionaryDomain genreDictionary;

	/**
	 * Queries the single-row Uri built from the given row id. Returns null for ids of 0 or below,
	 * for a null cursor or for no row, and closes the cursor in every case.
	 */
	public static MovieAndGenreDomain load( final ContentResolver contentResolver, long moviesAndGenreDictionary )
	{
		if (moviesAndGenreDictionary > 0)
		{
			Cursor c = null;
			try 
			{
				c = contentResolver.query( 
						MovieAndGenreDictionaryContract.buildUri( moviesAndGenreDictionary ),
						MovieAndGenreDictionaryContract.PROJECTION,
						null,
						null,
						null);
				if ( c != null )
				{
					if ( c.moveToFirst() )
					{
						MovieAndGenreDomain result = new MovieAndGenreDomain( c );
						return result;
					}
				}
			}
			finally 
			{
				if (c != null)
					c.close();
			}
		}
		
		return null;
	}
	
	/**
	 * The same row feeds MovieDomain and GenreDictionaryDomain, so the query's projection has to
	 * supply whatever columns those constructors look up.
	 */
	public MovieAndGenreDomain( Cursor c )
	{
		this.movieId = c.getLong( 
				c.getColumnIndexOrThrow( "movie_and_genre_dictionary_ref_movie_id" ));
		this.genreDictionaryId = c.getLong( 
				c.getColumnIndexOrThrow( "movie_and_genre_dictionary_ref_genre_dictionary_id" ));
		
		this.movie = new MovieDomain( c );
		
		this.genreDictionary = new GenreDictionaryDomain( c );
	}
	
	/**
	 * Only the two ids are restored; movie and genreDictionary stay null.
	 */
	public MovieAndGenreDomain( Parcel in )
	{
		movieId = in.readLong();
		genreDictionaryId = in.readLong();
	}
	
	public static Uri buildUri(long movieId, long genreDictionaryId)
	{
        return MovieAndGenreDictionaryContract.buildByUri(movieId, genreDictionaryId);
    }

	public ContentValues toContentValues()
	{
		ContentValues value = new ContentValues();
		value.put( "movie_id", movieId );
		value.put( "genre_dictionary_id", genreDictionaryId );
		return value;
	}
	
	/**
	 * _id is left null, so the row is only inserted and the (movie, genre) pair keeps it unique.
	 */
	public static ContentValues toContentValues(long movieId, long genreDictionaryId)
	{
		ContentValues value = new ContentValues();
		value.putNull( "_id" );
		value.put( "movie_id", movieId );
		value.put( "genre_dictionary_id", genreDictionaryId );
		return value;
	}

	public void save(ContentResolver contentResolver)
	{
		// Works as an upsert: an update count of 0 means no row exists for this pair, so a new row
		// is inserted with the same values and _id left to the provider.
		int updated = contentResolver.update(buildUri(movieId,genreDictionaryId), toContentValues(), null, null);
		if (updated == 0)
		{
			contentResolver.insert(MovieAndGenreDictionaryContract.CONTENT_URI, toContentValues());
		}
	}
	
	public MovieAndGenreDomain(long movieId, long genreDictionaryId)
	{
		this.movieId=movieId;
		this.genreDictionaryId=genreDictionaryId;
	}
	
	public MovieAndGenreDomain( long movieId, long genreDictionaryId, MovieDomain movie, GenreDictionaryDomain genreDictionary )
	{
		this.movieId = movieId;
		this.genreDictionaryId = genreDictionaryId;
		this.movie = movie;
		this.genreDictionary = genreDictionary;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags )
	{
		dest.writeLong( this.movieId );
		dest.writeLong( this.genreDictionaryId );
	}
	
	@Override
	public String toString()
	{
		return "MoviesAndGenreDictionaryDomain [movieId=" + movieId + ", programGenreId=" + genreDictionaryId + "]";
	}
	
	/**
	 * Starts before the first row whatever the cursor's current position. It closes the cursor
	 * when done, so the caller must not use it afterwards. An exception inside the loop leaves the
	 * cursor open.
	 */
	public static List<MovieAndGenreDomain> getList( Cursor c )
	{
		List<MovieAndGenreDomain> result = new ArrayList<MovieAndGenreDomain>();
		
		c.moveToPosition( -1 );
		while ( c.moveToNext() )
		{
			MovieAndGenreDomain item = new MovieAndGenreDomain( c );
			result.add( item );
		}
		
		c.close();
		
		return result;
	}

	public static final Parcelable.Creator<MovieAndGenreDomain> CREATOR = new Parcelable.Creator<MovieAndGenreDomain>()
	{
		public MovieAndGenreDomain createFromParcel(Parcel in)
		{
			return new MovieAndGenreDomain( in );
		}

		public MovieAndGenreDomain[] newArray(int size)
		{
			return new MovieAndGenreDomain[size];
		}
	};

	public long getMovieId()
	{
		return movieId;
	}

	public void setMovieId(long movieId) 
	{
		this.movieId = movieId;
	}

	public long getGenreDictionaryId() 
	{
		return genreDictionaryId;
	}

	public void setGenreDictionaryId(long genreDictionaryId) 
	{
		this.genreDictionaryId = genreDictionaryId;
	}
}
