#!/bin/sh
# Unpacks the support library AARs (classes into target/classes, resources for aapt), then has
# Debian's aapt write R for the app and each library package, and the resource APK that
# Robolectric reads through com/android/tools/test_config.properties.
set -e
T=target
APP=com.alrilin.ghy.torch.flashlight
rm -rf $T/aar-unpacked $T/generated-sources/r
mkdir -p $T/generated-sources/r $T/classes/com/android/tools
RES=""
PACKAGES=""
for aar in $T/aars/*.aar; do
    dir=$T/aar-unpacked/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d $T/classes
    fi
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        RES="$RES -S $dir/res"
        PACKAGES="$PACKAGES:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res $RES \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "${PACKAGES#:}" \
    -J $T/generated-sources/r -F $T/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
    "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" $APP \
    > $T/classes/com/android/tools/test_config.properties
