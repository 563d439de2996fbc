/*
 * Stand-in for the download library: a download error (see com.a.a_2). Its callers read nothing
 * from it.
 */
package com.a.c;

public class a_2 {
}
