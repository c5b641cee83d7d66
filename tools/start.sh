#!/usr/bin/env bash
# Starts the app in Robolectric against the server stand-in: tools/start.sh [--fresh] [view-id | view-id=text | tab-tag | text shown ...]
set -euo pipefail
cd "$(dirname "$0")/.."
if [ "${1:-}" = "--fresh" ]; then rm -rf target/app-state; shift; fi
mkdir -p target/app-state
mvn -B -q -Dstyle.color=never test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false \
  -Dstart.clicks="$*" -Dstart.state="$PWD/target/app-state" -Dserver.data="$PWD/target/app-state/server.json" \
  2>&1 | sed 's/\x1b\[[0-9;]*m//g' | grep -Ev '^\[(INFO|WARNING|ERROR|Robolectric)\]|^WARNING|^SLF4J|^aapt:|^$' || true
