// Stand-in for OpenFeint's OpenFeintDelegate (the sign-in and leaderboard service is not rebuilt).
package com.openfeint.api;

public abstract class OpenFeintDelegate {
}
