#!/bin/bash
# Build step run by Maven (generate-sources): puts the classes of the unpacked AARs on the class
# path, and links the app's resources with theirs through Debian's aapt, which writes every R class
# and the resource package that Robolectric loads.
set -e
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar-res
packages=()
res=()
for file in $T/aar/*.aar; do
    name=$(basename "$file" .aar)
    aar=$T/aar/$name/
    [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
    dest=$T/classes
    case $name in monitor-*|espresso-idling-resource-*) dest=$T/test-classes ;; esac
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $dest
    done
    if [ -d "$aar"res ]; then
        rm -rf $T/aar-res/$name
        cp -r "$aar"res $T/aar-res/$name
        # Debian's aapt reads ids only in the <item type="id"> form.
        find $T/aar-res/$name -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
        res+=(-S $T/aar-res/$name)
        packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$aar"AndroidManifest.xml | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.soltezo.olimpica
PROPS
