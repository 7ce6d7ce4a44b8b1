#!/bin/bash
# Android resources of the module in the current folder: unpacks each AAR that Maven copied to
# target/aar (classes to target/classes, or target/test-classes for androidx.test), makes R.java
# and target/resources.ap_ with Debian's aapt, and points Robolectric at them.
set -e
mkdir -p target/generated-sources/r target/classes target/test-classes/com/android/tools
res=() pkgs=()
[ -d src/main/res ] && res+=(-S src/main/res)
for aar in target/aar/*.aar; do
  [ -e "$aar" ] || continue
  dir="${aar%.aar}"
  rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "../$(basename "$aar")")
  case "$(basename "$aar")" in androidx.test*) out=target/test-classes ;; *) out=target/classes ;; esac
  [ -f "$dir/classes.jar" ] && (cd "$out" && jar xf "$OLDPWD/$dir/classes.jar")
  if [ -d "$dir/res" ] && [ "$out" = target/classes ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=()
[ ${#pkgs[@]} -gt 0 ] && extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml \
  "${res[@]}" "${extra[@]}" -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/target/resources.ap_" \
  "$PWD/src/main/AndroidManifest.xml" > target/test-classes/com/android/tools/test_config.properties
