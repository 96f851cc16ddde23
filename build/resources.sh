#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar: their classes go to
# target/classes (Robolectric's androidx.test AARs to target/test-classes), their res/ is linked
# with the app's by Debian's aapt, which writes R classes and the resources apk that Robolectric
# reads through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$PWD/target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$target/aar-x" "$target/generated-sources/r"
mkdir -p "$target/aar-x" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

first=() rest=() packages=()
for aar in $(find "$target/aar" -name '*.aar' | sort); do
    dir=$target/aar-x/$(basename "$aar" .aar)-$(echo "$aar" | md5sum | cut -c1-6)
    unzip -q -o "$aar" -d "$dir"
    classes=$target/classes
    case "$aar" in */androidx/test/*) classes=$target/test-classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
    case "$aar" in */androidx/*) continue ;; esac
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    [ -d "$dir/res" ] || continue
    case "$(basename "$aar")" in
        design-*|preference-v7-*|appcompat-v7-*|recyclerview-v7-*) first+=(-S "$dir/res") ;;
        *) rest+=(-S "$dir/res") ;;
    esac
done

# Libraries that build on others come first; of those, the order is design, preference, appcompat,
# recyclerview.
ordered=()
for name in design preference-v7 appcompat-v7 recyclerview-v7; do
    for ((i = 1; i < ${#first[@]}; i += 2)); do
        case "${first[$i]}" in */aar-x/$name-*) ordered+=(-S "${first[$i]}") ;; esac
    done
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${ordered[@]}" "${rest[@]}" -A src/main/assets \
    -J "$target/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.sissiu.sonic
PROPS
