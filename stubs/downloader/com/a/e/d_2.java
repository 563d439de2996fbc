/*
 * Stand-in for the download library: the download listener (see com.a.a_2).
 */
package com.a.e;

import com.a.c.a_2;

public interface d_2 {
    /** The file is complete. */
    void a();

    /** The download failed. */
    void a(a_2 error);
}
