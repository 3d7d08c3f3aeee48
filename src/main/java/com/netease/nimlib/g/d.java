/*
 * Builds a fixed table of eighteen com.netease.nimlib.g.a.d objects. Each one is made from a
 * single ConfigStrings lookup and then extended by chained a(...) calls, each of which attaches an
 * anonymous d.a step carrying an integer. Every step overrides two methods: a() yields a string
 * array, and a(step) yields another array, an empty array or null. The public a() runs the
 * eighteen private builders in a set order and packs their results into a new array, so no state
 * is kept between calls. Because the getString calls sit inside method bodies, a step's strings
 * are fetched each time its method runs, not when the table is built.
 */
package com.netease.nimlib.g;

import com.cymenia.ConfigStrings;

/**
 * Declares no fields, so every result comes straight from the static builder methods below and
 * nothing is cached.
 */
public class d {

    /**
     * Builds a new array on every call, along with fresh objects from each builder, so callers may
     * change what they receive without affecting later calls.
     */
    public static com.netease.nimlib.g.a.d[] a() {
        // The order is b through s except that r() comes before q(): index 0 is b(), index 14 is
        // p(), index 15 is r(), index 16 is q() and index 17 is s(). Any caller that reads entries
        // by position depends on this order.
        return new com.netease.nimlib.g.a.d[] { b(), c(), d(), e(),
                f(), g(), h(), i(), j(),
                k(), l(), m(), n(),
                o(), p(), r(), q(),
                s() };
    }

    /**
     * Builds the longest chain, with eleven steps numbered 1, 5, 9, 10, 11, 12, 14, 15, 18, 19 and
     * 20 in ascending order. Each .a(...) returns a d on which the next .a(...) is called, and the
     * value of the last call in the chain is what b() returns.
     */
    private static com.netease.nimlib.g.a.d b() {
        // The string passed to the d constructor is looked up once, when b() runs, unlike the step
        // arrays, which are looked up on every call of a step method.
        return new com.netease.nimlib.g.a.d(ConfigStrings.getString("")).a(new com.netease.nimlib.g.a.d.a(1) {
            @Override
            public String[] a() {
                // Returns a new three-entry array on each call. Every step in b() up to step 11
                // has a three-entry a() result.
                return new String[]{ConfigStrings.getString(""), ConfigStrings
                        .getString(""),
                        ConfigStrings.getString("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a step) {
                // Step 1 gives null instead of an array, so code that calls a(step) on this entry
                // must allow for a missing result. None of the overrides in this class read the
                // step argument.
                return null;
            }
        }).a(new com.netease.nimlib.g.a.d.a(5) {
            @Override
            public String[] a() {
                return new String[]{ConfigStrings.getString(""), ConfigStrings
                        .getString(""),
                        ConfigStrings.getString("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a step) {
                // Step 5 is the only step in b() whose a(step) returns five entries, compared with
                // three from its a().
                return new String[]{ConfigStrings.getString(""), ConfigStrings
                        .getString(""),
                        ConfigStrings.getString(""), ConfigStrings
                        .getString(""),
                        ConfigStrings.getString("")};
            }
        }).a(new com.netease.nimlib.g.a.d.a(9) {
            @Override
            public String[] a() {
                return new String[]{ConfigStrings.getString(""), ConfigStrings
                        .getString(""),
                        ConfigStrings.getString("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a step) {
                return new String[]{ConfigStrings.getString("")};
            }
        }).a(new com.netease.nimlib.g.a.d.a(10) {
            @Override
            public String[] a() {
                return new String[]{ConfigStrings.getString(""), ConfigStrings
                        .getString(""),
                        ConfigStrings.getString("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a step) {
                return new String[]{ConfigStrings.getString("")};
            }
        }).a(new com.netease.nimlib.g.a.d.a(11) {
            @Override
            public String[] a() {
                return new String[]{ConfigStrings.getString(""), ConfigStrings
                        .getString(""),
                    ConfigStrings.getString("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a step) {
                return new String[]{ConfigStrings.getString("")};
            }
        }).a(new com.netease.nimlib.g.a.d.a(12) {
            @Override
            public String[] a() {
                return new String[]{ConfigStrings.getString(""), ConfigStrings
                        .getString(""),
                    ConfigStrings.getString(""),
                    ConfigStrings.getString("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a step) {
                return new String[]{ConfigStrings.getString("")};
            }
        }).a(new com.netease.nimlib.g.a.d.a(14) {
            @Override
            public String[] a() {
                return new String[]{ConfigStrings.getString(""), ConfigStrings
                        .getString(""),
                    ConfigStrings.getString(""),
                    ConfigStrings.getString("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a step) {
                // Step 14 returns four entries here, the same count as its own a(), unlike the
                // one-entry results of its neighbours.
                return new String[]{ConfigStrings.getString(""), ConfigStrings
                        .getString(""),
                    ConfigStrings.getString(""),
                    ConfigStrings.getString("")};
            }
        }).a(new com.netease.nimlib.g.a.d.a(15) {
            @Override
            public String[] a() {
                return new String[]{ConfigStrings.getString(""), ConfigStrings
                        .getString(""),
                    ConfigStrings.getString(""),
                    ConfigStrings.getString("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a step) {
                return new String[]{ConfigStrings.getString("")};
            }
        }).a(new com.netease.nimlib.g.a.d.a(18) {
            @Override
            public String[] a() {
                return new String[]{ConfigStrings.getString(""), ConfigStrings
                        .getString(""),
                    ConfigStrings.getString(""),
                    ConfigStrings.getString("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a step) {
                // Step 18 builds the largest array in this class, with twelve entries against four
                // from its a().
                return new String[]{ConfigStrings.getString(""), ConfigStrings
                        .getString(""),
                    ConfigStrings.getString(""),
                    ConfigStrings.getString(""),
                    ConfigStrings.getString(""),
                    ConfigStrings.getString(""),
                    ConfigStrings.getString(""),
                    ConfigStrings.getString(""),
                    ConfigStrings.getString(""),
                    ConfigStrings.getString(""),
                    ConfigStrings.getString(""),
                    ConfigStrings.getString("")};
            }
        }).a(new com.netease.nimlib.g.a.d.a(19) {
        @Override
        public String[] a() {
            return new String[]{ConfigStrings.getString(""), ConfigStrings
                    .getString(""),
                    ConfigStrings.getString(""),
                    ConfigStrings.getString("")};
        }

        @Override
        public String[] a(com.netease.nimlib.g.a.d.a step) {
            return new String[]{ConfigStrings.getString("")};
        }
    }).a(new com.netease.nimlib.g.a.d.a(20) {
        @Override
        public String[] a() {
            return new String[]{ConfigStrings.getString(""), ConfigStrings
                    .getString(""),
                    ConfigStrings.getString(""),
                    ConfigStrings.getString("")};
        }

        @Override
        public String[] a(com.netease.nimlib.g.a.d.a step) {
            return new String[]{ConfigStrings.getString("")};
        }
    });
    }

    /**
     * Builds three steps numbered 1, 2 and 6, each with a two-entry a(). Their a(step) results go
     * from null at step 1, to two entries at step 2, to one entry at step 6.
     */
    private static com.netease.nimlib.g.a.d c() {
        return new com.netease.nimlib.g.a.d(ConfigStrings.getString("")).a(new com.netease.nimlib.g.a.d.a(1) {
            @Override
            public String[] a() {
                return new String[]{ConfigStrings.getString(""), ConfigStrings.getString("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a step) {
                // As with step 1 in b(), the first step here returns null from a(step).
                return null;
            }
        }).a(new com.netease.nimlib.g.a.d.a(2) {
            @Override
            public String[] a() {
                return new String[]{ConfigStrings.getString(""), ConfigStrings.getString("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a step) {
                return new String[]{ConfigStrings.getString(""), ConfigStrings.getString("")};
            }
        }).a(new com.netease.nimlib.g.a.d.a(6) {
            @Override
            public String[] a() {
                return new String[]{ConfigStrings.getString(""), ConfigStrings.getString("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a step) {
                return new String[]{ConfigStrings.getString("")};
            }
        });
    }

    /**
     * Builds two steps numbered 1 and 4. Step 4 returns two entries from both of its methods.
     */
    private static com.netease.nimlib.g.a.d d() {
        return new com.netease.nimlib.g.a.d(ConfigStrings.getString("")).a(new com.netease.nimlib.g.a.d.a(1) {
            @Override
            public String[] a() {
                return new String[]{ConfigStrings.getString("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a step) {
                // Returns a zero-length array instead of null, unlike the step-1 overrides in b()
                // and c(). A caller can loop over this result without a null check, but a check
                // that tells null apart from empty will treat the two entries differently.
                return new String[0];
            }
        }).a(new com.netease.nimlib.g.a.d.a(4) {
            @Override
            public String[] a() {
                return new String[]{ConfigStrings.getString(""), ConfigStrings.getString("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a step) {
                return new String[]{ConfigStrings.getString(""), ConfigStrings.getString("")};
            }
        });
    }

    /**
     * e() and each builder after it attach exactly one step whose a(step) returns null, so for
     * these entries only a() supplies strings. Here that step is numbered 3 with two entries.
     */
    private static com.netease.nimlib.g.a.d e() {
        return new com.netease.nimlib.g.a.d(ConfigStrings.getString("")).a(new com.netease.nimlib.g.a.d.a(3) {
            @Override
            public String[] a() {
                return new String[]{ConfigStrings.getString(""), ConfigStrings.getString("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a step) {
                return null;
            }
        });
    }

    /**
     * Attaches a single step numbered 7 with a one-entry a(). This has the same step number and
     * array sizes as g().
     */
    private static com.netease.nimlib.g.a.d f() {
        return new com.netease.nimlib.g.a.d(ConfigStrings.getString("")).a(new com.netease.nimlib.g.a.d.a(7) {
            @Override
            public String[] a() {
                return new String[]{ConfigStrings.getString("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a step) {
                return null;
            }
        });
    }

    /**
     * Has the same shape as f(): step 7, a one-entry a() and a null a(step). The two are still
     * built as separate objects and placed at different indices.
     */
    private static com.netease.nimlib.g.a.d g() {
        return new com.netease.nimlib.g.a.d(ConfigStrings.getString("")).a(new com.netease.nimlib.g.a.d.a(7) {
            @Override
            public String[] a() {
                return new String[]{ConfigStrings.getString("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a step) {
                return null;
            }
        });
    }

    /**
     * Attaches step 12 with a one-entry a(). Step 12 also appears in b() with four entries, so a
     * step number alone does not identify the arrays a step yields.
     */
    private static com.netease.nimlib.g.a.d h() {
        return new com.netease.nimlib.g.a.d(ConfigStrings.getString("")).a(new com.netease.nimlib.g.a.d.a(12) {
            @Override
            public String[] a() {
                return new String[]{ConfigStrings.getString("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a step) {
                return null;
            }
        });
    }

    /**
     * Attaches step 8 with a one-entry a(). Step 8 is used by no other builder here.
     */
    private static com.netease.nimlib.g.a.d i() {
        return new com.netease.nimlib.g.a.d(ConfigStrings.getString("")).a(new com.netease.nimlib.g.a.d.a(8) {
            @Override
            public String[] a() {
                return new String[]{ConfigStrings.getString("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a step) {
                return null;
            }
        });
    }

    /**
     * Attaches step 13 with a two-entry a(). Step 13 is used by no other builder here.
     */
    private static com.netease.nimlib.g.a.d j() {
        return new com.netease.nimlib.g.a.d(ConfigStrings.getString("")).a(new com.netease.nimlib.g.a.d.a(13) {
            @Override
            public String[] a() {
                return new String[]{ConfigStrings.getString(""), ConfigStrings.getString("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a step) {
                return null;
            }
        });
    }

    /**
     * Attaches step 14 with a one-entry a(). b() also has a step 14, but that one has four-entry
     * arrays from both methods.
     */
    private static com.netease.nimlib.g.a.d k() {
        return new com.netease.nimlib.g.a.d(ConfigStrings.getString("")).a(new com.netease.nimlib.g.a.d.a(14) {
            @Override
            public String[] a() {
                return new String[]{ConfigStrings.getString("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a step) {
                return null;
            }
        });
    }

    /**
     * Attaches step 16 with a two-entry a() and a null a(step), the same shape as m().
     */
    private static com.netease.nimlib.g.a.d l() {
        return new com.netease.nimlib.g.a.d(ConfigStrings.getString("")).a(new com.netease.nimlib.g.a.d.a(16) {
            @Override
            public String[] a() {
                return new String[]{ConfigStrings.getString(""), ConfigStrings.getString("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a step) {
                return null;
            }
        });
    }

    /**
     * Has the same shape as l(): step 16, two entries from a() and null from a(step).
     */
    private static com.netease.nimlib.g.a.d m() {
        return new com.netease.nimlib.g.a.d(ConfigStrings.getString("")).a(new com.netease.nimlib.g.a.d.a(16) {
            @Override
            public String[] a() {
                return new String[]{ConfigStrings.getString(""), ConfigStrings.getString("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a step) {
                return null;
            }
        });
    }

    /**
     * Attaches step 17 with a two-entry a(). Step 17 appears in no other builder.
     */
    private static com.netease.nimlib.g.a.d n() {
        return new com.netease.nimlib.g.a.d(ConfigStrings.getString("")).a(new com.netease.nimlib.g.a.d.a(17) {
            @Override
            public String[] a() {
                return new String[]{ConfigStrings.getString(""), ConfigStrings.getString("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a step) {
                return null;
            }
        });
    }

    /**
     * Begins a run of five builders, o(), p(), q(), r() and s(), that each attach one step
     * numbered 18 with a two-entry a() and a null a(step).
     */
    private static com.netease.nimlib.g.a.d o() {
        return new com.netease.nimlib.g.a.d(ConfigStrings.getString("")).a(new com.netease.nimlib.g.a.d.a(18) {
            @Override
            public String[] a() {
                return new String[]{ConfigStrings.getString(""), ConfigStrings.getString("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a step) {
                return null;
            }
        });
    }

    /**
     * Has the same step shape as o(). Its result sits at index 14 in the array built by a().
     */
    private static com.netease.nimlib.g.a.d p() {
        return new com.netease.nimlib.g.a.d(ConfigStrings.getString("")).a(new com.netease.nimlib.g.a.d.a(18) {
            @Override
            public String[] a() {
                return new String[]{ConfigStrings.getString(""), ConfigStrings.getString("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a step) {
                return null;
            }
        });
    }

    /**
     * Has the same step shape as o(). Its result sits at index 16, after r(), even though q() is
     * declared before r().
     */
    private static com.netease.nimlib.g.a.d q() {
        return new com.netease.nimlib.g.a.d(ConfigStrings.getString("")).a(new com.netease.nimlib.g.a.d.a(18) {
            @Override
            public String[] a() {
                return new String[]{ConfigStrings.getString(""), ConfigStrings.getString("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a step) {
                return null;
            }
        });
    }

    /**
     * Has the same step shape as o(). Its result sits at index 15, ahead of q(), because of the
     * call order in a().
     */
    private static com.netease.nimlib.g.a.d r() {
        return new com.netease.nimlib.g.a.d(ConfigStrings.getString("")).a(new com.netease.nimlib.g.a.d.a(18) {
            @Override
            public String[] a() {
                return new String[]{ConfigStrings.getString(""), ConfigStrings.getString("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a step) {
                return null;
            }
        });
    }

    /**
     * The last builder, with the same step-18 shape as o(). Its result fills index 17, the final
     * slot of the array built by a().
     */
    private static com.netease.nimlib.g.a.d s() {
        return new com.netease.nimlib.g.a.d(ConfigStrings.getString("")).a(new com.netease.nimlib.g.a.d.a(18) {
            @Override
            public String[] a() {
                return new String[]{ConfigStrings.getString(""), ConfigStrings.getString("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a step) {
                return null;
            }
        });
    }

}
