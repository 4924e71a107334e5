// Stand-in for the platform entity com.zk.ele.entity.ElePerson: elevator-control data of a person: its levels and validity.
package com.zk.ele.entity;

import com.zk.pers.entity.PersLevelPerson;
import java.util.Set;

public class ElePerson extends PersLevelPerson<EleLevel> {
	public Set<EleLevel> getEleLevelSet() {
		return getLevelSet();
	}

	public void setEleLevelSet(Set<EleLevel> eleLevelSet) {
		setLevelSet(eleLevelSet);
	}
}
