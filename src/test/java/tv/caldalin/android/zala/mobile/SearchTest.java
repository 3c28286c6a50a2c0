/*
 * Drives the app's search end to end under Robolectric: each test starts a backend stub and the
 * main screen through TestApp, opens the toolbar's search, types a query and reads what the search
 * page lists. searchOnPhone sets the shared backend and main fields, which stopBackend and the
 * later pinDialog(main) lookups rely on, so each test must set backend before it ends. Results are
 * read by asking each list or grid adapter for a view of every row and gathering the TextView
 * texts, so rows need not be on screen. assertFindsPaper checks the past and upcoming programme
 * tabs, then the movies tab, and leaves the movies grid shown for the first test to click into.
 */
package tv.caldalin.android.zala.mobile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import tv.caldalin.android.base.ui.base.ABaseToolbarActivity;
import tv.caldalin.android.base.ui.base.utils.toolbar.EToolbarElement;
import tv.caldalin.android.base.views.CustomEditText;
import tv.caldalin.android.zala.mobile.ui.base.BaseSearchFragment;
import tv.caldalin.stubs.backend.BackendStub;

/** Search from the TV tab's search menu: programmes found by the server, movies in the local catalogue. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Must be set before a test ends, since stopBackend calls stop on it; searchOnPhone sets it,
     * and the tablet test sets it directly.
     */
    private BackendStub backend;
    /**
     * Set by searchOnPhone; the tablet test declares a local variable of the same name instead, so
     * this field stays unset there.
     */
    private ABaseToolbarActivity main;

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void searchFindsProgrammesAndMovies() throws Exception {
        // Starts the backend and main screen, opens search and types the query; assertFindsPaper
        // then waits for both kinds of results.
        View search = searchOnPhone("paper");
        assertFindsPaper(search);

        GridView grid = search.findViewById(R.id.gvMovies);
        // Builds the view of cell 0 from the adapter and passes it with position 0 and id 0; the
        // check that follows only looks for the movie card's description text anywhere on the main
        // screen.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        TestApp.waitUntil("movie card", 5000, () -> TestApp.shownTexts(main).contains("An animated festival night. Free to watch."));
    }

    @Test
    public void searchByRoleOpensPinLockedFilmAfterPin() throws Exception {
        // the driver is a role in Ember Road, a film of the highest access level
        View search = searchOnPhone("driver");
        TextView foundMovies = search.findViewById(R.id.tvSearchResultMovies);
        // Any text in the movies label is taken as the sign that the movie search has finished,
        // before the test switches to the movies tab.
        TestApp.waitUntil("movies found", 20000, () -> foundMovies.getText().length() > 0);
        search.findViewById(R.id.btnSearchMovies).performClick();
        GridView grid = search.findViewById(R.id.gvMovies);
        TestApp.waitUntil("movies", 5000, () -> grid.isShown());
        List<String> movies = rowTexts(grid);
        assertTrue(movies.toString(), movies.contains("Ember Road"));

        // Uses the text's index as the grid position, which holds only while each movie cell
        // before it contributes a single text.
        int row = movies.indexOf("Ember Road");
        grid.performItemClick(grid.getAdapter().getView(row, null, grid), row, 0);
        // The dialog is looked up by its fragment tag, and its view is null until the dialog has
        // been created, so both are checked.
        TestApp.waitUntil("PIN dialog", 5000, () -> pinDialog(main) != null && pinDialog(main).getView() != null);
        DialogFragment pin = pinDialog(main);
        ((EditText) pin.getView().findViewById(R.id.etInput)).setText("1234");
        // Confirms the PIN; the test then expects a text from the film's card, which appears only
        // if the PIN was accepted.
        pin.getView().findViewById(R.id.btnDialogOk).performClick();
        TestApp.waitUntil("movie card", 5000, () -> TestApp.shownTexts(main).contains("Tomas Reed-Driver"));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void tabletSearchFromChannelsScreen() throws Exception {
        // The test runs under landscape tablet qualifiers, where the main screen has separate
        // content and menu toolbars instead of the phone toolbar.
        backend = TestApp.startBackend("STUB-PHONE-1");
        // A local variable that shadows the field, so the field stays null in this test.
        ABaseToolbarActivity main = (ABaseToolbarActivity) TestApp.openMainScreen(backend, "STUB-PHONE-1");
        Toolbar content = (Toolbar) main.getViewElement(EToolbarElement.CONTENT_TOOLBAR);
        TestApp.waitUntil("channels screen's toolbar", 10000, () -> TestApp.shownTexts(content).contains("On air now"));
        assertTrue(TestApp.shownTexts(main.getViewElement(EToolbarElement.MENU_TOOLBAR)).contains("TV"));
        // the multiroom account's profile is named above the menu, except while searching
        View profile = main.findViewById(R.id.profileLayout);
        // The profile block must be shown with its name before search starts, so the later checks
        // that it hides and comes back are meaningful.
        TestApp.waitUntil("the profile's name", 10000, () -> profile.isShown() && TestApp.shownTexts(profile).contains("Main"));
        // Fires the search menu item by its id through the menu, not through a click on a view.
        content.getMenu().performIdentifierAction(R.id.menuItemSearch, 0);
        TestApp.waitUntil("search field", 5000, () -> main.getViewElement(EToolbarElement.SEARCH_EDIT_TEXT).isShown());
        // While searching, both the content toolbar and the profile block are hidden.
        assertFalse(content.isShown());
        assertFalse(profile.isShown());
        // Takes the search page's view now, so the results can be read from it once the query is
        // typed.
        View search = searchPage(main).getView();

        ((CustomEditText) main.getViewElement(EToolbarElement.SEARCH_EDIT_TEXT)).setText("paper");
        assertFindsPaper(search);
        // Back leaves search, and the profile block has to reappear.
        main.onBackPressed();
        TestApp.waitUntil("the profile after the search", 5000, () -> profile.isShown());
    }

    /**
     * For "paper": the past and upcoming programmes hold Paper Boats (not Football Tonight), and the
     * movies Paper Lanterns (not Tide Tables); leaves the movies grid shown.
     */
    private static void assertFindsPaper(View search) {
        // The past tab's label gains text when the programme search answers; only then are the
        // list rows read.
        TextView past = search.findViewById(R.id.tvSearchResultTvFirst);
        TestApp.waitUntil("programmes found", 20000, () -> past.getText().length() > 0);
        // The same android.R.id.list shows whichever programme tab is selected, so this first read
        // collects the first tab's rows.
        List<String> programmes = rowTexts(search.findViewById(android.R.id.list));
        search.findViewById(R.id.btnSearchTvSecond).performClick();
        // Waits for the second tab to become selected, so that the list holds its rows before they
        // are added.
        TestApp.waitUntil("upcoming tab", 1000, () -> search.findViewById(R.id.btnSearchTvSecond).isSelected());
        programmes.addAll(rowTexts(search.findViewById(android.R.id.list)));
        // The two tabs' rows are merged, so the check passes whichever tab Paper Boats airs in.
        assertTrue(programmes.toString(), programmes.contains("Paper Boats"));
        assertFalse(programmes.contains("Football Tonight"));

        TextView foundMovies = search.findViewById(R.id.tvSearchResultMovies);
        TestApp.waitUntil("movies found", 5000, () -> foundMovies.getText().length() > 0);
        // Switches the page to the movies tab, after which the grid is the view that gets read.
        search.findViewById(R.id.btnSearchMovies).performClick();
        TestApp.waitUntil("movies", 5000, () -> search.findViewById(R.id.gvMovies).isShown());
        List<String> movies = rowTexts(search.findViewById(R.id.gvMovies));
        assertTrue(movies.toString(), movies.contains("Paper Lanterns"));
        assertFalse(movies.contains("Tide Tables"));
    }

    /** From the phone's main screen, the toolbar's search with the text typed; gives the search page. */
    private View searchOnPhone(String text) throws Exception {
        backend = TestApp.startBackend("STUB-PHONE-1");
        main = (ABaseToolbarActivity) TestApp.openMainScreen(backend, "STUB-PHONE-1");
        Toolbar toolbar = (Toolbar) main.getViewElement(EToolbarElement.PHONE_TOOLBAR);
        toolbar.getMenu().performIdentifierAction(R.id.menuItemSearch, 0);
        TestApp.waitUntil("search field", 5000, () -> main.getViewElement(EToolbarElement.SEARCH_EDIT_TEXT).isShown());
        View search = searchPage(main).getView();
        ((CustomEditText) main.getViewElement(EToolbarElement.SEARCH_EDIT_TEXT)).setText(text);
        return search;
    }

    /**
     * The fragment under the tag dialog_tag, cast to DialogFragment; null while no dialog is
     * attached under that tag.
     */
    private static DialogFragment pinDialog(FragmentActivity activity) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_tag");
    }

    /**
     * Returns the first attached fragment that is a BaseSearchFragment, and fails the test if
     * there is none.
     */
    private static Fragment searchPage(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseSearchFragment) {
                return fragment;
            }
        }
        throw new AssertionError("no search page");
    }

    /** The texts of every row the list or grid's adapter gives, as the user scrolls through it. */
    private static List<String> rowTexts(AbsListView list) {
        // Asks the adapter for a new view at each position, passing null so no old view is reused;
        // every TextView in a row adds one entry, so one row can add several texts, and a null
        // adapter gives an empty list.
        List<String> texts = new ArrayList<>();
        if (list.getAdapter() != null) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                android.view.View row = list.getAdapter().getView(i, null, list);
                collect(row, texts);
            }
        }
        return texts;
    }

    /**
     * Walks the view tree depth-first in child order: a TextView adds its text, a ViewGroup is
     * searched recursively, and any other view adds nothing.
     */
    private static void collect(android.view.View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
