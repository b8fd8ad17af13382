#!/usr/bin/env bash
# Installs what the build needs beyond Java and Maven: Debian's aapt (v1) and the framework resources it links against.
set -e
if [ -x /usr/bin/aapt ] && [ -f /usr/share/android-framework-res/framework-res.apk ]; then
    exit 0
fi
apt-get update
apt-get install -y aapt android-framework-res
