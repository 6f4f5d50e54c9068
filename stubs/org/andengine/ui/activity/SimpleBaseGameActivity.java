// Stand-in for AndEngine's SimpleBaseGameActivity: a BaseGameActivity whose steps run
// synchronously.
package org.andengine.ui.activity;

public abstract class SimpleBaseGameActivity extends BaseGameActivity {
}
