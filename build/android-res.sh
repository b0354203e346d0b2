#!/bin/sh
# Android resources for a plain Maven build; run by exec-maven-plugin in generate-sources, after
# dependency:copy-dependencies has put every AAR of the dependency tree (all scopes) into target/aar.
#  - unpacks each AAR to target/aar/<name>/ and its classes.jar (+ libs/*.jar) into target/classes,
#    so AAR classes are on every class path (kotlinc, javac, surefire, exec);
#  - aapt: R.java for the app package, the other R packages the code names and every AAR's package,
#    and the binary resource APK that Robolectric loads (test_config.properties points at it).
set -eu
cd "$1"
T=${2:-$PWD/target}
FW=/usr/share/android-framework-res/framework-res.apk
[ -f "$FW" ] && command -v aapt >/dev/null || { echo "need: apt-get install -y aapt android-framework-res" >&2; exit 1; }
# up to date? (keeps R.java untouched, so kotlinc/javac can skip work on re-runs)
if [ -f "$T/resources.ap_" ] && [ -z "$(find pom.xml build src/main/AndroidManifest.xml src/main/res $(ls -d src/main/assets 2>/dev/null) -newer "$T/resources.ap_" | head -1)" ]; then
  exit 0
fi
rm -rf "$T/generated-sources/r" "$T/resources.ap_"
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res="-S src/main/res" libs=
[ -d src/main/assets ] && res="$res -A src/main/assets"
for f in "$T"/aar/*.aar; do
  d=${f%.aar}
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  if [ -d "$d/res" ]; then
    res="$res -S $d/res"
    # aapt2-isms aapt v1 rejects: <id name=".."/>; format= on android: attrs; forward "@id/x" in layouts
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g; s|</id>|</item>|g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g; s/\(<attr name="android:[^"]*"\) format="[^"]*"/\1/g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's|"@id/|"@+id/|g' {} +
  fi
  [ -s "$d/R.txt" ] && libs="$libs $d"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res -I "$FW" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --output-text-symbols "$T" --extra-packages com.belravel.nba.mobileapp:com.belrelia.app:com.hbb20:com.belrelia.sdk.ui:com.belrelia.sdk.managers:com.melrarex.lavasdk:com.example.verticalvideo
# each AAR's own R class, like the Android Gradle plugin: its R.txt names, the app's final ids
for d in $libs; do
  p=$(grep -o '\bpackage="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  o="$T/generated-sources/r/$(echo "$p" | tr . /)"; mkdir -p "$o"
  awk -v pkg="$p" 'NR == FNR { k = $2 " " $3; $1 = $2 = $3 = ""; v[k] = substr($0, 4); next }
    ($2 " " $3) in v { c[$2] = c[$2] "    public static final " $1 " " $3 " = " v[$2 " " $3] ";\n" }
    END { printf "package %s;\npublic final class R {\n", pkg
          for (t in c) printf "  public static final class %s {\n%s  }\n", t, c[t]; print "}" }' \
    "$T/R.txt" "$d/R.txt" > "$o/R.java"
done
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.lagalaxy
PROPS
