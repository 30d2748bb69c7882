#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# copied every AAR of the dependency graph to target/aars/.
#  1. classes.jar (+ libs/*.jar) of each AAR -> target/classes, so kotlinc, javac and surefire see them
#  2. the AARs' res (written for aapt2) is rewritten to what Debian's aapt (aapt1) accepts
#  3. aapt links the app's res with every AAR's res -> R.java for the app and for each library
#     package (--extra-packages), and target/resources.ap_ (compiled resources for Robolectric)
set -euo pipefail
T=${1:-target}; B=$(cd "$T/.." && pwd); A=$T/aars
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/generated-sources/r"
res=() pkgs=()
for aar in "$A"/*.aar; do
  d=${aar%.aar}; rm -rf "$d"; unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes" -x 'META-INF/*' >/dev/null 2>&1 || [ $? -eq 11 ]; fi
    # ... but each library's META-INF/*.kotlin_module, through which kotlinc finds its top-level functions
    if [ -f "$j" ]; then unzip -qo "$j" 'META-INF/*.kotlin_module' -d "$T/classes" >/dev/null 2>&1 || [ $? -eq 11 ]; fi
  done
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  # a library whose R.txt is not empty has classes that use its own R class: aapt must write it
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
# SmartRefreshLayout (refresh-layout-kernel) is built against the old support library: point it at androidx
perl "$B/scripts/jetify.pl" $(find "$T/classes/com/scwang" -name "*.class")
# Debian's aapt is aapt1 and its framework-res.apk is API 29; the AARs' res is written for aapt2 and API 34:
#  - drop -v30+ folders (they name API 30+ framework resources)
#  - expand <macro>s; <id name=x/> -> <item type="id" name=x/>; <dimen>N%</dimen> -> <item type="dimen">
#  - no format= on <attr name="android:..."> references; @id/x -> @+id/x outside values folders
#  - android:lStar (API 31) -> a local attr android_lStar, so the generated R field keeps its
#    name (R.styleable.ColorStateListItem_android_lStar, used by androidx.core)
find "$A" -mindepth 3 -maxdepth 3 -type d -path '*/res/*' -regex '.*-v\(3[0-9]\|[4-9][0-9]\)$' -exec rm -rf {} +
perl -0777 -i -pe '
  BEGIN { for my $f (@ARGV) { open my $h, "<", $f; local $/; my $t = <$h>;
          $m{$1} = $2 while $t =~ /<macro name="([^"]+)">([^<]*)<\/macro>/g } }
  s/<macro name="[^"]*">[^<]*<\/macro>\s*//g;
  1 while s/\@macro\/([\w.]+)/$m{$1}/g;
  s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
  s{(<attr\b[^>]*>)}{ my $x = $1; $x =~ s/\s+format="[^"]*"// if $x =~ /name="android:/; $x }ge;
  s{<dimen name="([^"]+)">([^<]*%)</dimen>}{<item name="$1" type="dimen">$2</item>}g;
  s/"\@id\//"\@+id\//g unless $ARGV =~ m{/res/values[^/]*/};
  s{</resources>}{<attr name="android_lStar" format="float"/></resources>} if s/<attr name="android:lStar"\/>/<attr name="android_lStar"\/>/g;
' $(find "$A" -path '*/res/*' -name '*.xml')
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${res[@]}" -I "$FW" \
  -J "$T/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$T/resources.ap_"
# aapt writes ~2.5 MB of javadoc per R.java: strip it so kotlinc and javac get smaller sources
find "$T/generated-sources/r" -name R.java -exec perl -0777 -pi -e 's!/\*.*?\*/!!gs; s/^\s*\n//mg' {} +
