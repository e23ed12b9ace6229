#!/bin/bash
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied the AARs to target/dependency.
# 1. unpacks each AAR and puts its classes.jar into target/classes (Maven puts no AAR on a class path);
# 2. links app + library resources with aapt v1 into target/chinesedictionary.apk (read by Robolectric through
#    src/test/resources/com/android/tools/test_config.properties) and writes R.java for the app and
#    for every library package into target/generated-sources/r.
set -euo pipefail
cd "$(dirname "$0")"
FW=/usr/share/android-framework-res/framework-res.apk
dpkg -s aapt android-framework-res unzip >/dev/null 2>&1 ||
  { apt-get update -qq && apt-get install -y -qq aapt android-framework-res unzip; }
res=() pkgs=()
for aar in target/dependency/*.aar; do
  d=${aar%.aar}
  unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d target/classes
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
# aapt v1 does not know the aapt2 shorthand <id name=".."/> (lifecycle, savedstate): write <item type="id">
find target/dependency -path '*/res/values*/*.xml' -exec sed -i 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#' {} +
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I $FW -J target/generated-sources/r -F target/chinesedictionary.apk \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)"
