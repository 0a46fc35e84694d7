/*
 * Subclasses ReusingActivity without adding or overriding any member of its own.
 */
package com.lannovo.girldiary.ui.reuse;

public class TranslucentReusingActivity extends ReusingActivity {
}
