/*
 * Binds each MovieDomain of the list to a list_item_movie cell. Its name goes into a text view,
 * and its logo is loaded into an image view through the given IconFetcher. A click listener passes
 * that same item to the OnItemClickCallback. Whether name and logo come from the meta content or
 * from the movie depends on which catalog is active when the cell is bound.
 */
package tv.caldalin.android.zala.mobile.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tv.caldalin.android.base.db.domen.MovieDomain;
import tv.caldalin.android.base.db.domen.exstension.metaContent.MetaContentDomain;
import tv.caldalin.android.base.ui.base.fragments.adapters.BaseRecyclerArrayAdapter;
import tv.caldalin.android.base.utils.CheckCatalogUtil;
import tv.caldalin.android.base.utils.IconFetcher;
import tv.caldalin.android.base.views.ImageProgressLayout;
import tv.caldalin.android.zala.mobile.R;

/**
 * Grid of movies (name and screen) that reports the tapped movie to its callback. The UC catalog
 * holds MetaContentDomain items; other catalogs read the movie of a MovieDomain.
 */
public class MoviesAdapter extends BaseRecyclerArrayAdapter<MovieDomain, MoviesAdapter.ViewHolder> {

    private IconFetcher mMovieScreenFetcher;
    private OnItemClickCallback mCallback;

    public MoviesAdapter(Context context, List<MovieDomain> data, IconFetcher movieScreenFetcher, OnItemClickCallback callback) {
        super(context, 0, data);
        mMovieScreenFetcher = movieScreenFetcher;
        mCallback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_item_movie, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The item is final so the click listener below captures the item bound now, not whatever
        // sits at this position when the cell is tapped.
        final MovieDomain movie = getItem(position);
        String name;
        String logo;
        if (CheckCatalogUtil.isUCCatalog()) {
            // In the UC catalog every item must be a MetaContentDomain; any other MovieDomain
            // throws ClassCastException here.
            MetaContentDomain metaContentDomain = (MetaContentDomain) movie;
            name = metaContentDomain.metaContent.getName();
            logo = metaContentDomain.getLogo();
        } else {
            name = movie.movie.getName();
            logo = movie.movie.getLogo();
        }
        holder.movieName.setText(name);

        // The stub is shown first so that a recycled cell never shows the previous movie's image
        // while the new one loads.
        holder.movieScreen.setStub();
        mMovieScreenFetcher.loadNameImage(logo, holder.movieScreen);

        // Each bind replaces the listener of a recycled cell, so a tap always reports the movie
        // last bound to that cell.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.onClick(movie);
            }
        });
    }

    public interface OnItemClickCallback {
        void onClick(MovieDomain movie);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView movieName;
        public ImageProgressLayout movieScreen;

        public ViewHolder(View itemView) {
            super(itemView);

            // The views are looked up once per holder and reused on every later bind.
            movieName = itemView.findViewById(R.id.tvMovieName);
            movieScreen = itemView.findViewById(R.id.tvMovieScreen);
        }
    }
}
