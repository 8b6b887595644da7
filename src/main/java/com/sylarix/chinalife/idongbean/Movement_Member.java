package com.sylarix.chinalife.idongbean;

import java.io.Serializable;

/**
 * An activity member, as the member screens declare it; their rows are Move_Cy.
 */
public class Movement_Member implements Serializable {
}
