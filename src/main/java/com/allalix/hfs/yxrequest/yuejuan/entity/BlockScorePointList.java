/*
 * Serializable wrapper around one list of BlockInfoPoint entries, stored and returned by reference
 * and null until set.
 */
package com.allalix.hfs.yxrequest.yuejuan.entity;

import java.io.Serializable;
import java.util.List;

public class BlockScorePointList implements Serializable{

	private List<BlockInfoPoint> standardScore;//标准分

	public List<BlockInfoPoint> getStandardScore() {
		return standardScore;
	}

	public void setStandardScore(List<BlockInfoPoint> standardScore) {
		this.standardScore = standardScore;
	}

}
