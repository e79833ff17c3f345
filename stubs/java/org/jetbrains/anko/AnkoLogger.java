// Stand-in for Anko's AnkoLogger (Anko is not served): a marker interface; no members are called.
package org.jetbrains.anko;

public interface AnkoLogger {
}
