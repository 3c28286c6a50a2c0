package tv.caldalin.android.sdk;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static final int app_name = 2131755046;
        public static final int version = 2131755561;
    }

}
