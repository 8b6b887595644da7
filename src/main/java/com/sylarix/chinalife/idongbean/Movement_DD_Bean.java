package com.sylarix.chinalife.idongbean;

import java.io.Serializable;

/**
 * A place (地点) of an activity, as the place picker declares it; the picked place travels as
 * Movement_Create_Seach_Dz_Bean.
 */
public class Movement_DD_Bean implements Serializable {
}
