/*
 * Integration tests for visit levels. acc and ele levels are linked as VisLevel rows, then listed,
 * picked, edited and synchronised, and visitors are added to and taken off a level. Requests go
 * through the inherited json, page, call and register helpers. Results are checked both in the
 * responses and through the level and transaction services.
 */
package com.zk.vis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zk.acc.biz.impl.AccLevelBiz;
import com.zk.acc.entity.AccLevel;
import com.zk.common.util.PropertiesUtil;
import com.zk.ele.biz.impl.EleLevelBiz;
import com.zk.ele.entity.EleLevel;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.vis.biz.IVisLevelBiz;
import com.zk.vis.biz.IVisTransactionBiz;
import com.zk.vis.entity.VisLevel;
import com.zk.vis.entity.VisTransaction;

import java.util.Arrays;

import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** J38-J40: levels through visLevel, and their visitors through visVisitorByLevel and visVisitorSelect. */
public class LevelTest extends VisTestBase {

	@Autowired private AccLevelBiz accLevelBiz;
	@Autowired private EleLevelBiz eleLevelBiz;
	@Autowired private IVisLevelBiz visLevelBiz;
	@Autowired private IVisTransactionBiz visTransactionBiz;
	@Autowired private IPersPersonBiz persPersonBiz;

	/** An access level as the acc module holds it. */
	private AccLevel accLevel(String name) {
		// save assigns the id that the tests then pass as moduleId.
		AccLevel level = new AccLevel();
		level.setName(name);
		accLevelBiz.save(level);
		return level;
	}

	private VisLevel link(String module, Integer moduleId) {
		// Finds the link row for one module and module id; the tests expect null once the link is
		// gone.
		return visLevelBiz.findUniqueByProperties(new String[] { "levelModule", "moduleId" }, new Object[] { module, moduleId });
	}

	@Test
	public void listPickSaveEditAndSynchronise() throws Exception {
		AccLevel lab = accLevel("H8Lab"), gate = accLevel("H8Gate"), spare = accLevel("H8Spare");
		EleLevel roof = new EleLevel();
		roof.setName("H8Roof");
		eleLevelBiz.save(roof);
		// levelIds and levelNames are parallel comma lists, matched by position.
		assertEquals("ok", json("/visLevel!saveAccLevel.action", "levelIds", lab.getId() + "," + gate.getId(),
				"levelNames", "H8Lab,H8Gate").getString("ret"));
		json("/visLevel!saveEleLevel.action", "levelIds", roof.getId().toString(), "levelNames", "H8Roof");
		JSONObject grid = json("/visLevel!getAll.action", "entity.levelName", "H8Lab");
		assertEquals(lab.getId().intValue(), grid.getJSONArray("rows").getJSONObject(0).getInt("moduleId"));
		String linked = (String) page("/visLevel!loadAccLevel.action").getAttribute("filterLevelIds");
		// Checked by membership, since the list may hold more ids than these two.
		assertTrue(Arrays.asList(linked.split(",")).containsAll(Arrays.asList(lab.getId() + "", gate.getId() + "")));
		assertTrue(((String) page("/visLevel!loadEleLevel.action").getAttribute("filterLevelIds")).contains(roof.getId() + ""));
		VisLevel gateLink = link("acc", gate.getId());

		// the picker: linked levels are selected, the others offered when their name matches
		JSONObject picker = json("/visLevel!getEmpLevel.action", "levelName", "H8Spare");
		assertTrue(picker.getJSONArray("selected").toString().contains("[\"acc" + lab.getId() + "\",\"H8Lab\"]"));
		// Only spare is unselected: lab is already linked and the name filter keeps other levels
		// out; the label is the level name followed by the module name.
		assertEquals("[[\"acc" + spare.getId() + "\",\"H8SpareAccess Control\"]]", picker.getJSONArray("unSelected").toString());
		assertTrue(call("/visLevel!getVisLevel.action").contains("\"text\":\"H8Roof(Elevator Control)\""));
		assertTrue(((String) page("/visLevel!loadInfo.action").getAttribute("selectedIds")).contains("ele" + roof.getId() + ","));

		// edit swaps gate for spare and takes gate out of the default levels
		String defaultLevel = PropertiesUtil.getValue("vis.defaultLevel");
		// Points the default levels at gate's link plus a second id; the finally block restores
		// the property so other tests see the old value.
		PropertiesUtil.setProperty("vis.defaultLevel", gateLink.getId() + ",999999");
		try {
			json("/visLevel!edit.action", "addLevelIds", "acc" + spare.getId(), "addLevelNames", "H8Spare",
					"delLevelIds", "acc" + gate.getId());
			// Editing gate away drops only its link id from vis.defaultLevel and keeps the other
			// entry.
			assertEquals("999999", PropertiesUtil.getValue("vis.defaultLevel"));
		} finally {
			PropertiesUtil.setProperty("vis.defaultLevel", defaultLevel);
		}
		assertNull(link("acc", gate.getId()));
		assertEquals("H8Spare", link("acc", spare.getId()).getLevelName());

		// the acc module renames lab and drops spare: synchronising follows
		lab.setName("H8Lab2");
		accLevelBiz.merge(lab);
		accLevelBiz.delete(accLevelBiz.get(spare.getId()));
		// Synchronising copies the rename onto the link and removes the link whose acc level was
		// deleted.
		assertEquals("ok", json("/visLevel!synchronousLevel.action").getString("ret"));
		assertEquals("H8Lab2", link("acc", lab.getId()).getLevelName());
		assertNull(link("acc", spare.getId()));
	}

	@Test
	public void visitorsOfALevelAddedAndTakenOff() throws Exception {
		AccLevel hall = accLevel("H8Hall");
		EleLevel lift = new EleLevel();
		lift.setName("H8Lift");
		eleLevelBiz.save(lift);
		json("/visLevel!saveAccLevel.action", "levelIds", hall.getId().toString(), "levelNames", "H8Hall");
		json("/visLevel!saveEleLevel.action", "levelIds", lift.getId().toString(), "levelNames", "H8Lift");
		String hallId = link("acc", hall.getId()).getId().toString(), liftId = link("ele", lift.getId()).getId().toString();
		// Registering a visit with hall's link id puts the new visitor on that level.
		JSONObject receipt = register("H8LEVEL01", "Lev", "visTransaction.levelIds", hallId).getJSONObject("data");
		String personId = persPersonBiz.findUniqueBy("pin", receipt.getJSONObject("visitor").getString("pin")).getId().toString();
		Integer transactionId = receipt.getJSONObject("visTransaction").getInt("id");

		JSONObject hallGrid = json("/visVisitorByLevel!getAll.action", "searchHideId", hallId);
		assertEquals(1, hallGrid.getInt("total"));
		assertEquals(personId, hallGrid.getJSONArray("rows").getJSONObject(0).getString("personId"));
		JSONObject levelGrid = json("/visLevel!getAll.action", "entity.levelName", "H8Hall");
		assertEquals("1", levelGrid.getJSONArray("rows").getJSONObject(0).getString("visitorCount"));
		assertEquals(personId, page("/visVisitorByLevel!getPersonBylevel.action", "id", hallId).getAttribute("filterPersonIds"));
		// A level with no visitors yields -1 rather than an empty string.
		assertEquals("-1", page("/visVisitorByLevel!getPersonBylevel.action", "id", liftId).getAttribute("filterPersonIds"));

		// visitors to add: visitors only, minus those already on the level
		assertEquals(1, json("/visVisitorSelect!getAll.action", "findPersonIds", personId).getInt("total"));
		// The same person given as both the candidate and the excluded id leaves nothing, so the
		// total is 0.
		assertEquals(0, json("/visVisitorSelect!getAll.action", "findPersonIds", personId, "filterPersonIds", personId).getInt("total"));
		String pin = receipt.getJSONObject("visitor").getString("pin");
		assertEquals(1, json("/visVisitorSelect!getAll.action", "findPersonIds", personId, "filterPersonIds", "-1", "beginPin", pin, "endPin", pin).getInt("total"));
		// An empty beginPin still matches, so the pin range also works with only an upper bound.
		assertEquals(1, json("/visVisitorSelect!getAll.action", "findPersonIds", personId, "filterPersonIds", "-1", "beginPin", "", "endPin", pin).getInt("total"));
		json("/visVisitorSelect!addVisitor.action", "levelId", liftId, "personIds", personId);
		assertEquals(1, json("/visVisitorByLevel!getAll.action", "searchHideId", liftId).getInt("total"));
		VisTransaction visit = visTransactionBiz.get(transactionId);
		// addVisitor appends lift's link id to the visit's comma list after hall's.
		assertEquals(hallId + "," + liftId, visit.getLevelIds());

		// taking the visitor off removes that id as a whole entry of the visit's list
		visit.setLevelIds(hallId + "," + liftId + "," + liftId + "9");
		visTransactionBiz.merge(visit);
		// The list now holds lift's id and the same id with a 9 appended; with ids 5 and 12 it
		// reads 5,12,129, and removal must leave 5,129.
		assertEquals("ok", json("/visVisitorByLevel!delVisitor.action", "levelId", liftId, "personIds", personId).getString("ret"));
		assertEquals(0, json("/visVisitorByLevel!getAll.action", "searchHideId", liftId).getInt("total"));
		assertEquals(hallId + "," + liftId + "9", visTransactionBiz.get(transactionId).getLevelIds());

		// deleting a level takes its visitors off it first
		json("/visLevel!del.action", "leftIds", hallId);
		// After the delete the link row is gone, and the person no longer appears among those for
		// hall's acc level.
		assertNull(visLevelBiz.get(Integer.valueOf(hallId)));
		assertFalse(visLevelBiz.getVisPersonIdByAccLevelId(hall.getId(), (short) 1).contains(Integer.valueOf(personId)));
	}
}
