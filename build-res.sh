# Run by every module in generate-sources, in the module's folder (after ../shared/android-build):
# unpacks the AARs Maven copied to target/aar and puts their classes in target/classes; then, for a
# module with a manifest, one aapt run over its res, the extra res folders and the AARs' res writes
# R.java (final ids; non-final for a library) and target/resources.ap_, and the
# test_config.properties by which Robolectric finds them.
# Args: PACKAGE [--lib] [-S extra-res]... [--extra R.package]...
set -e
T=target; PKG=$1; shift; LIB=""; RES=""; PKGS=""
while [ $# -gt 0 ]; do case $1 in
  --lib) LIB=--non-constant-id;; -S) RES="$RES -S $2"; shift;; --extra) PKGS="$PKGS:$2"; shift;; esac; shift; done
mkdir -p $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
for a in $T/aar/*.aar; do [ -e "$a" ] || continue; d=${a%.aar}; [ -d $d ] || unzip -qo $a -d $d; done
for d in $T/aar/*/; do
  [ -d "$d" ] || continue
  [ -f $d/classes.jar ] && (cd $T/classes && unzip -qo ../../$d/classes.jar -x 'META-INF/*')
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then
    RES="$RES -S $d/res"
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
  fi
done
[ -f src/main/AndroidManifest.xml ] || exit 0
aapt package -f -m $LIB --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r --extra-packages ${PKGS#:} -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$PKG
P
