#!/usr/bin/env bash
# Android part of the build, run by Maven at generate-sources:
#  - unpacks every AAR that Maven copied, and puts its classes on the class path
#    (target/classes for the app's libraries, target/test-aar-classes, which surefire adds, for
#    the test ones);
#  - runs Debian's aapt over the app's res/ and every AAR's res/, writing R.java for the app
#    and each library package plus the resource APK that Robolectric loads;
#  - builds native-lib for this machine.
set -euo pipefail
java_home="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
target="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # aar-dir class-dir
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir="$target/aar/$(basename "$aar" .aar)"
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -e "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
        done
    done
    rm -rf "$2/META-INF"
}
unpack "$target/aars" "$target/classes"
unpack "$target/test-aars" "$target/test-aar-classes"

res_args=(-S "$base/src/main/res")
packages=()
for dir in "$target"/aar/*/; do
    if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
    case "$(basename "$dir")" in androidx.test*) continue ;; esac
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    if [ -n "$pkg" ]; then packages+=("$pkg"); fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)

gen="$target/generated-sources/r"
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$base/src/main/assets" \
    -I "$framework" -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_"

config="$target/test-classes/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.techno.mypiclyricalvideo.status
EOF

mkdir -p "$target/native"
gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
    "$base/src/main/cpp/native-lib.c" -o "$target/native/libnative-lib.so"
