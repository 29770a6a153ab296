package biz.ralsavio.axhym;

public final class R {

    public static final class attr {
        public static final int sv_backgroundColor = 2130771968;
        public static final int sv_detailTextColor = 2130771969;
        public static final int sv_titleTextColor = 2130771970;
        public static final int sv_buttonBackgroundColor = 2130771971;
        public static final int sv_buttonForegroundColor = 2130771972;
        public static final int sv_buttonText = 2130771973;
        public static final int sv_detailTextAppearance = 2130771974;
        public static final int sv_titleTextAppearance = 2130771975;
        public static final int sv_showcaseColor = 2130771976;
        public static final int showcaseViewStyle = 2130771977;
        public static final int adSize = 2130771978;
        public static final int adSizes = 2130771979;
        public static final int adUnitId = 2130771980;
        public static final int mapType = 2130771981;
        public static final int cameraBearing = 2130771982;
        public static final int cameraTargetLat = 2130771983;
        public static final int cameraTargetLng = 2130771984;
        public static final int cameraTilt = 2130771985;
        public static final int cameraZoom = 2130771986;
        public static final int uiCompass = 2130771987;
        public static final int uiRotateGestures = 2130771988;
        public static final int uiScrollGestures = 2130771989;
        public static final int uiTiltGestures = 2130771990;
        public static final int uiZoomControls = 2130771991;
        public static final int uiZoomGestures = 2130771992;
        public static final int useViewLifecycle = 2130771993;
        public static final int zOrderOnTop = 2130771994;
    }
}
