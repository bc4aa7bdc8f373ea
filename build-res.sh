#!/bin/bash
# Unpacks the AARs' classes into target/classes, links the app's resources with theirs into
# target/resources.ap_ and writes the R classes (the app's and one for each AAR's package).
set -e
T=target; RES=""; PKGS=""
mkdir -p $T/classes $T/aars $T/assets
for a in $T/aar/*.aar; do
  n=$(basename $a .aar); rm -rf $T/aars/$n; mkdir -p $T/aars/$n
  unzip -q -o $a -d $T/aars/$n 'classes.jar' 'res/*' 'assets/*' 'AndroidManifest.xml' 2>/dev/null || true
  [ -d $T/aars/$n/assets ] && cp -r $T/aars/$n/assets/. $T/assets/
  [ -f $T/aars/$n/classes.jar ] && unzip -q -o $T/aars/$n/classes.jar -d $T/classes -x 'META-INF/*'
  if [ -d $T/aars/$n/res ]; then
    RES="$RES -S $T/aars/$n/res"
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aars/$n/AndroidManifest.xml | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -I /usr/share/android-framework-res/framework-res.apk -A $T/assets -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "${PKGS#:}"
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=uk.co.velnelix.panacheapp
P
