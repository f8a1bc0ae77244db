# Unpacks the AARs that Maven copied to target/aar and runs aapt over the app's and the libraries'
# resources: R for the manifest package, for each module package the code imports R from, and for
# every library package; the packaged resources go to target/app-res.apk for Robolectric.
set -e
T=target
MODULES=com.bravora.modulemain:com.bradelor.moduleperson:com.dalvafen.device:com.bravora.commonutils:com.bravora.modulesrc:com.dalvafen.modulelogin
mkdir -p $T/classes $T/generated-sources/r
S=""; P=""
for f in $T/aar/*.aar; do
  d=${f%.aar}; rm -rf $d; unzip -qo $f -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes -x 'META-INF/*'
  # aapt 1 knows ids only in the <item type="id"> form.
  [ -d $d/res/values ] && sed -i 's/<id name=/<item type="id" name=/' $d/res/values/*.xml
  [ -d $d/res ] && S="$S -S $d/res"
  pk=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  P="$P:$pk"
done
A=""; [ -d src/main/assets ] && A="-A src/main/assets"
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $S $A \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages $MODULES$P -F $T/app-res.apk
