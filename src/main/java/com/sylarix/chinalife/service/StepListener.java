/*
 * Callback that receives the current step total each time StepService updates it.
 */
package com.sylarix.chinalife.service;

public interface StepListener {
	void onStepChanged(int steps);
}
