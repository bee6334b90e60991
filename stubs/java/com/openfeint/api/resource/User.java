// Stand-in for OpenFeint's User (the sign-in and leaderboard service is not rebuilt).
package com.openfeint.api.resource;

public class User {
}
