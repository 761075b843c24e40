create table if not exists T_HTM_QUITFILEINFO (fid bigint primary key, femployeeid bigint not null default 0);
