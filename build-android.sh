#!/usr/bin/env bash
# Build glue run by the pom in generate-sources: puts each AAR's classes on the class paths,
# compiles src/main/res with every AAR's res/ through aapt v1, writes the library R classes and
# Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
SKIP_R=" com.galvizo.yaatoydictionary androidx.recyclerview "
rm -rf $T/aars $T/android
mkdir -p $T/aars $T/android/gen $T/android/r $T/classes $T/test-classes/com/android/tools

res_args=(-S src/main/res)
rtxts=()
# Lines look like "group:artifact:aar:version:scope:/path/to/file.aar".
while IFS=: read -r group artifact type version scope path; do
  dir=$T/aars/$group.$artifact
  unzip -qo "$path" -d "$dir"
  out=$T/classes; [ "$scope" = test ] && out=$T/test-classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    case "$SKIP_R" in *" $pkg "*) ;; *) cp "$dir/R.txt" "$T/android/$pkg.R.txt"; rtxts+=("$pkg");; esac
  fi
done < <(grep -E '^ +[^ ]+:[^ ]+:aar:' $T/aars.txt | sed -E 's/^ +//; s/ .*//')

aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK \
  "${res_args[@]}" -F $T/android/resources.ap_ -J $T/android/gen --output-text-symbols $T/android

# Each library R keeps the names of its own R.txt, with the ids that aapt gave them.
for pkg in $(printf '%s\n' "${rtxts[@]}" | sort -u); do
  d=$T/android/r/${pkg//.//}
  mkdir -p "$d"
  awk -v pkg="$pkg" '
    NR == FNR { $1 = $1; key = $2 " " $3; $1 = $2 = $3 = ""; ids[key] = substr($0, 4); next }
    { type[$2] = 1; key = $2 " " $3; if (seen[key]++) next
      v = (key in ids) ? ids[key] : ($1 == "int[]" ? "{ }" : "0")
      body[$2] = body[$2] "    public static " $1 " " $3 " = " v ";\n" }
    END { print "package " pkg ";\npublic final class R {"
          for (t in type) print "  public static final class " t " {\n" body[t] "  }"
          print "}" }' $T/android/R.txt "$T/android/$pkg.R.txt" > "$d/R.java"
done

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$T/android/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.galvizo.yaatoydictionary
EOF
