#!/usr/bin/env bash
# Build step, run by Maven in generate-sources: unpacks the AARs that copy-dependencies left under
# target/aar, puts their classes on the class path (main ones in target/classes, Robolectric's in
# target/test-classes), then runs aapt over the app's resources and theirs into R and a resource apk.
set -e
cd "$(dirname "$0")"
t=$PWD/target
rm -rf "$t/aar/unpacked"
mkdir -p "$t/aar/unpacked" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=(-S src/main/res)
for aar in "$t"/aar/main/*.aar "$t"/aar/test/*.aar; do
	d=$t/aar/unpacked/$(basename "$aar" .aar)
	unzip -q -o "$aar" -d "$d"
	out=$t/classes
	if [[ $aar == */test/* ]]; then out=$t/test-classes; fi
	if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$out"; fi
	if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
	-I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A src/main/assets \
	--extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout \
	-J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=ir.lormeto.taqyerranghmoo
END
