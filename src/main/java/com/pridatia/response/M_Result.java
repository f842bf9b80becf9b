/*
 * Empty serializable base type; P_AgentNear extends it and it declares nothing.
 */
package com.pridatia.response;

import java.io.Serializable;

public class M_Result implements Serializable {

}
