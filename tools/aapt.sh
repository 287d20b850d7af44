#!/usr/bin/env bash
# Unpacks the AndroidX AARs that Maven copied into target/aars (classes onto the classpaths, res for
# aapt), then has Debian's aapt write R.java for the app and each library and the resources apk
# that Robolectric loads, and points Robolectric at them.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools"
args=() pkgs=()
for scope in main test; do
    for a in "$t/aars/$scope"/*.aar; do
        [ -e "$a" ] || continue
        d=$t/aar/$(basename "$a" .aar)
        unzip -qo "$a" -d "$d"
        out=$t/classes; [ "$scope" = test ] && out=$t/test-classes
        [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
        [ "$scope" = main ] || continue
        [ -d "$d/res" ] && args+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
    -M src/main/AndroidManifest.xml -J "$t/generated-sources/r" -F "$t/resources.ap_" \
    -S src/main/res "${args[@]}" --extra-packages "$extra"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.ralmenex.myname_ringtone_maker
PROPS
