#!/usr/bin/env bash
# Starts the app in Robolectric against the server stand-in: tools/start.sh [--fresh] [view-id ...]
set -euo pipefail
cd "$(dirname "$0")/.."
if [ "${1:-}" = "--fresh" ]; then rm -rf target/app-state; shift; fi
mkdir -p target/app-state
mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false \
  -Dstart.clicks="$*" -Dstart.state="$PWD/target/app-state" -Dserver.data="$PWD/target/app-state/server.json" \
  2>&1 | grep -v '^\[\|^WARNING\|^SLF4J' || true
