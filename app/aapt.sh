#!/bin/sh
# aapt.sh MANIFEST RES AAR_DIR R_DIR RES_APK
# Fills ${applicationId} in the manifest from the app's BuildConfig.APPLICATION_ID (as Gradle's
# manifest placeholders do) into target/AndroidManifest.xml, then Debian's aapt makes R.java for the
# app's package, its library packages (base, smartplayer) and each AAR package that has resources,
# and a resources apk that Robolectric reads. The first -S wins on a clash: the app's res, then
# material (it restyles appcompat), then the other AARs.
set -e
manifest=$1; res=$2; aars=$3; rdir=$4; apk=$5
src=$(dirname "$manifest")
mkdir -p "$rdir" "$(dirname "$apk")"
app_id=$(sed -n 's/.*APPLICATION_ID = "\(.*\)";.*/\1/p' "$src/java/tv/caldalin/android/zala/mobile/BuildConfig.java")
merged=$(dirname "$apk")/AndroidManifest.xml
sed "s/\${applicationId}/$app_id/g" "$manifest" > "$merged"
pkgs=tv.caldalin.android.base:tv.caldalin.android.smartplayer
args=""
for d in "$aars"/material "$aars"/*; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  case " $args " in *" $d/res "*) continue ;; esac
  args="$args -S $d/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
[ -d "$src/assets" ] && args="$args -A $src/assets"
aapt package -f -m --auto-add-overlay -M "$merged" -I /usr/share/android-framework-res/framework-res.apk \
  -S "$res" $args --extra-packages "$pkgs" -J "$rdir" -F "$apk"
# androidx.core's ColorStateListItem styleable holds android:lStar (API 31), which the framework-res
# that aapt reads (API 29) lacks: explode-aars.sh drops it before aapt, and here it is put back with
# the framework's attribute id (android.R.attr.lStar = 0x01010647), in id order, so that core's code
# finds the index it reads.
for f in $(grep -rl 'int\[\] ColorStateListItem = {' "$rdir"); do
  perl -0pi -e 's/(int\[\] ColorStateListItem = \{\s*0x010101a5, 0x0101031f), (0x7f)/$1, 0x01010647, $2/;
    s/(ColorStateListItem_alpha = )2;/${1}3;/;
    s/(public static (?:final )?int ColorStateListItem_lStar = )3;/${1}4;\n        public static final int ColorStateListItem_android_lStar = 2;/' "$f"
done
# the first commit holds the app's Manifest.java (its permission names)
rm -f "$rdir/tv/caldalin/android/zala/mobile/Manifest.java"
