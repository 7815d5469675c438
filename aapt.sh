# Run by pom.xml: puts the AARs' classes on the class path, makes R and target/resources.ap_.
set -e
S=; P=
for a in target/aar/*/*.aar; do
  d=${a%.aar}; unzip -qo $a -d $d
  case $a in */test/*) c=target/test-classes;; *) c=target/classes;; esac
  if [ -f $d/classes.jar ]; then unzip -qo $d/classes.jar -d $c; fi
  if [ -d $d/res ]; then S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"; fi
done
mkdir -p $1
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res $S --extra-packages ${P#:} -J $1 -F target/resources.ap_
