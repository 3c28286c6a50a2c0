package tv.caldalin.android.zala.mobile;

import org.robolectric.annotation.Config;

/** Jobs 6-14, 16 and 17 on a tablet: the same steps on the tablet's menu and content panes. */
@Config(qualifiers = "w1280dp-h800dp-land")
public class LiveTvTabletTest extends LiveTvTest {
}
