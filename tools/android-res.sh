#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the classes of every AAR that Maven copied to
# target/aar/{main,test} on the class path (target/classes, target/test-classes), compiles the app's and
# the libraries' resources with Debian's aapt into target/resources.ap_ (assets in target/assets) and
# writes the R classes of the app and of every library package into target/generated-sources/r.
# Usage: tools/android-res.sh <framework-res.apk>
set -euo pipefail
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "android-res: aapt is missing (apt-get install aapt android-framework-res)" >&2; exit 1; }
out=target/aar/x
gen=target/generated-sources/r
stamp=target/aar/.done
if [ -f "$stamp" ] && [ -z "$(find target/aar/main target/aar/test src/main/res src/main/AndroidManifest.xml -newer "$stamp" 2>/dev/null)" ] \
   && [ -d target/classes/androidx ]; then
  exit 0
fi
rm -rf "$out" "$gen"
mkdir -p "$out" "$gen" target/classes target/test-classes

# 1. classes: each AAR's classes.jar and libs/*.jar
for kind in main test; do
  dest=target/classes; [ $kind = test ] && dest=target/test-classes
  for aar in target/aar/$kind/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$out/$name
    mkdir -p "$dir"
    unzip -q -o "$aar" 'classes.jar' 'libs/*' 'res/*' 'assets/*' AndroidManifest.xml R.txt -d "$dir" 2>/dev/null || true
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
    done
    [ $kind = main ] || continue
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1 > "$dir/package"
  done
done

# 2. library resources, in a form that aapt v1 reads
resdirs=()
for dir in "$out"/*/; do
  [ -d "$dir/res" ] || continue
  find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[^/]*/>#<item type="id" name="\1"/>#g' \
    -e '/<attr name="android:lStar"\/>/d' \
    -e '/<declare-styleable/,/<\/declare-styleable>/ s#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
    -e '/<declare-styleable/,/<\/declare-styleable>/ s#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
  find "$dir/res" -name '*.xml' -path '*/layout*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  resdirs+=(-S "$dir/res")
done

# 3. aapt: R classes and the resources APK that Robolectric loads, with the app's and the libraries'
# assets merged into target/assets
rm -rf target/assets; mkdir -p target/assets
for dir in src/main "$out"/*; do
  if [ -d "$dir/assets" ]; then cp -r "$dir/assets/." target/assets/; fi
done
assets=(-A target/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" "${assets[@]}" \
  -I "$framework" -J "$gen" -F target/resources.ap_

# 4. aapt v1 knows no android:lStar (API 31): androidx.core reads it at the index of app:lStar
sed -i -E 's/^( *)(public static final int) ColorStateListItem_lStar *= *([0-9]+);/&\n\1\2 ColorStateListItem_android_lStar=\3;/' \
  "$gen/org/ta/easy/R.java"
# 5. the R class of every library package, with the fields its R.txt names
python3 tools/library-r.py "$gen/org/ta/easy/R.java" "$gen" "$out"/*/
touch "$stamp"
