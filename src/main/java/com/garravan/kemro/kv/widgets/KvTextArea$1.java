package com.garravan.kemro.kv.widgets;

/**
 * Declares no fields or methods, so it adds no behaviour.
 */
class KvTextArea$1 {
}
