package com.selretro.hongna.bean

class AgentAreaEntity : BaseResult()
