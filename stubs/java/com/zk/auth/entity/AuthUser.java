// Stand-in for the platform entity com.zk.auth.entity.AuthUser: login user; deptIds is the comma list of departments the user may see (blank = all).
package com.zk.auth.entity;

public class AuthUser {
	private Integer id;
	private String username;
	private String password;
	private String name;
	private String lastName;
	private String deptIds;

	public AuthUser() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getDeptIds() {
		return deptIds;
	}

	public void setDeptIds(String deptIds) {
		this.deptIds = deptIds;
	}

	/** comma list of the departments the user may see */
	public String deptIds() {
		return deptIds;
	}

}
