// Stand-in for the host protocol's action timestamp models.
package com.jetbrains.rd.ide.model

class ActionTimestampSetModel(val models: List<Any>)

class ProjectTimestampModel(val projectId: String)

class NavigationBarTimestampModel(val nodeId: Long)
