#!/usr/bin/env bash
# Called by the Maven build (pom.xml) from the project root.
#   aapt.sh      unpacks each AAR of target/aar, puts its classes into target/classes and makes R and
#                target/resources.ap_ with Debian's aapt from the app's and the AARs' resources.
#   aapt.sh test puts the classes of the test AARs (target/test-aar) into target/test-classes.
set -e
t=target
if [ "$1" = test ]; then
  mkdir -p $t/test-classes
  for f in $t/test-aar/*.aar; do
    unzip -q -o -p "$f" classes.jar > $t/test-aar.jar
    unzip -q -o $t/test-aar.jar -d $t/test-classes -x 'META-INF/*'
  done
  exit 0
fi
mkdir -p $t/aars $t/generated-sources/r $t/classes
res=() pkgs=()
for f in $t/aar/*.aar; do
  d=$t/aars/$(basename "$f" .aar)
  rm -rf "$d"
  unzip -q -o "$f" -d "$d"
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d $t/classes -x 'META-INF/*'; fi
  done
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $t/generated-sources/r -F $t/resources.ap_
