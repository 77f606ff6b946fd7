package at.vao.radlkarte.data.db
