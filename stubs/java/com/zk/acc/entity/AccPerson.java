// Stand-in for the platform entity com.zk.acc.entity.AccPerson: access-control data of a person: its levels and validity.
package com.zk.acc.entity;

import com.zk.pers.entity.PersLevelPerson;
import java.util.Set;

public class AccPerson extends PersLevelPerson<AccLevel> {
	public Set<AccLevel> getAccLevelSet() {
		return getLevelSet();
	}

	public void setAccLevelSet(Set<AccLevel> accLevelSet) {
		setLevelSet(accLevelSet);
	}
}
