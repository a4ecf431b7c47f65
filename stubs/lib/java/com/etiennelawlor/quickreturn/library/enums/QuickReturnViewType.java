/*
 * Stand-in for the quick-return library com.etiennelawlor.quickreturn, which no package registry
 * serves. Written from the app's calls only.
 */
package com.etiennelawlor.quickreturn.library.enums;

public enum QuickReturnViewType {
    HEADER,
    FOOTER,
    BOTH
}
