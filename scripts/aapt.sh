#!/bin/bash
# Compiles the app's resources with Debian's aapt v1 (apt-get install aapt android-framework-res), together with the
# res/ of every AAR that Maven copied to target/aar/main (maven-dependency-plugin copy-dependencies), and writes:
#   target/generated-sources/r-app/callidentifier/record/voice/R.java, and the same R in each of the project's
#       other packages that has an R (PROJECT_R_PKGS)
#   target/generated-sources/r-libs/<lib pkg>/R.java   (library R classes from each AAR's R.txt)
#   target/classes: those R classes compiled, so that kotlinc and javac read them as classes
#   target/app/resources.ap_                           (binary resources for Robolectric)
#   target/test-classes/com/android/tools/test_config.properties (tells Robolectric where they are)
set -euo pipefail
cd "$(dirname "$0")/.."
APP_PKG=callidentifier.record.voice
PROJECT_R_PKGS="recorder com.calldorado.sdk com.calldorado.optin com.calldorado.inappupdate com.calldorado.ads_base com.calldorado.dfp com.calldorado.startratingutil com.applovin.mediation.adapters.facebook"
FW=/usr/share/android-framework-res/framework-res.apk
T=target; W=$T/res-work; OUT=$T/app
command -v aapt >/dev/null && [ -f $FW ] || { echo "aapt.sh: need 'apt-get install -y aapt android-framework-res'" >&2; exit 1; }
rm -rf $W $T/generated-sources/r-app $T/generated-sources/r-libs
mkdir -p $W/libs $OUT $T/generated-sources/r-app $T/generated-sources/r-libs $T/classes
S=()
for aar in $T/aar/main/*/*.aar; do
  d=$W/libs/$(basename "$aar" .aar)
  mkdir -p $d
  unzip -q -o "$aar" 'res/*' AndroidManifest.xml R.txt -d $d 2>/dev/null || true
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then S+=(-S $d/res); fi
done
python3 scripts/patch-res.py $W/libs/*/res
A=(); if [ -d src/main/assets ]; then A=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay --no-crunch \
  -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" "${A[@]}" \
  -I $FW --min-sdk-version 23 --target-sdk-version 34 \
  --custom-package $APP_PKG \
  -J $T/generated-sources/r-app -F $OUT/resources.ap_
APP_R=$T/generated-sources/r-app/${APP_PKG//.//}/R.java
for p in $PROJECT_R_PKGS; do
  mkdir -p $T/generated-sources/r-app/${p//.//}
  sed "s/^package $APP_PKG;/package $p;/" $APP_R > $T/generated-sources/r-app/${p//.//}/R.java
done
python3 scripts/gen-lib-r.py $APP_R $T/generated-sources/r-libs $W/libs/*
find $T/generated-sources/r-app $T/generated-sources/r-libs -name R.java > $W/r-sources.txt
javac -nowarn -d $T/classes @$W/r-sources.txt
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$OUT/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "aapt.sh: $(ls $W/libs | wc -l) AARs, $((${#S[@]}/2)) with res/, resources.ap_ $(stat -c %s $OUT/resources.ap_) bytes"
