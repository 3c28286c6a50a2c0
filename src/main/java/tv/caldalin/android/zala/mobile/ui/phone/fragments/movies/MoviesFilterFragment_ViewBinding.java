/*
 * Binds the genre filter fragment's container view after the base filter binding has run, and
 * clears it again on unbind before the base bindings are released.
 */
package tv.caldalin.android.zala.mobile.ui.phone.fragments.movies;

import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.Utils;

import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.base.movies.BaseMoviesFilterFragment_ViewBinding;

public class MoviesFilterFragment_ViewBinding extends BaseMoviesFilterFragment_ViewBinding {
    private MoviesFilterFragment target;

    public MoviesFilterFragment_ViewBinding(MoviesFilterFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mContainerUI = Utils.findRequiredViewAsType(source, R.id.containerUI, "field 'mContainerUI'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        MoviesFilterFragment target = this.target;
        // A repeated unbind throws because the target reference has already been cleared to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainerUI = null;

        super.unbind();
    }
}
